/*
 * Converts a TP-Link login response into a JsonObject and posts it, together with the raw response
 * and the forwarder, to the owner handler's main Handler as a DispatchTask. The kind chosen at
 * construction decides which response class the argument is cast to.
 */
package com.galviren.camera.monitor;

import com.google.gson.JsonObject;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKCloudLoginResponse;
import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKPrivateLoginResponse;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Converts a TP-Link private or cloud login response to JSON and posts it to the main thread.
 */
public final class TplinkCloudLoginCallback implements Function1 {
    /**
     * 0 treats the argument as a private login response; any other value treats it as a cloud
     * login response.
     */
    public final int kind;

    public final TplinkDriverCallback owner;

    /**
     * Handed to DispatchTask so the login result can be forwarded on the main thread.
     */
    public final TplinkAuthResultForwarder login;

    public TplinkCloudLoginCallback(TplinkDriverCallback owner, TplinkAuthResultForwarder forwarder, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.login = forwarder;
    }

    @Override
    public final Object invoke(Object response) {
        switch (this.kind) {
            case 0:
                // The argument must match the kind, or this cast throws a ClassCastException.
                SMBCloudSDKPrivateLoginResponse privateResponse = (SMBCloudSDKPrivateLoginResponse) response;
                JsonObject privateJson = new JsonObject();
                privateJson.addProperty("token", privateResponse.getToken());
                privateJson.addProperty("supportV2", Boolean.valueOf(privateResponse.isSupportV2()));
                privateJson.addProperty("authKey", privateResponse.getAuthKey());
                privateJson.addProperty("authType", privateResponse.getAuthType());
                TplinkDriverCallback privateOwner = this.owner;
                // The JSON carries the token, the V2 flag and the auth fields of the private
                // login.
                privateOwner.handler.mainHandler.post(new DispatchTask(privateOwner, this.login, privateResponse, privateJson, 12));
                break;
            default:
                SMBCloudSDKCloudLoginResponse cloudResponse = (SMBCloudSDKCloudLoginResponse) response;
                JsonObject cloudJson = new JsonObject();
                cloudJson.addProperty("token", cloudResponse.getToken());
                cloudJson.addProperty("bizToken", cloudResponse.getBizToken());
                cloudJson.addProperty("stunUrl", cloudResponse.getStunUrl());
                TplinkDriverCallback cloudOwner = this.owner;
                // The cloud variant carries only the token, the business token and the STUN URL.
                cloudOwner.handler.mainHandler.post(new DispatchTask(cloudOwner, this.login, cloudResponse, cloudJson, 13));
                break;
        }
        // Function1 must return a value, so Unit.INSTANCE stands in for no result.
        return Unit.INSTANCE;
    }
}
