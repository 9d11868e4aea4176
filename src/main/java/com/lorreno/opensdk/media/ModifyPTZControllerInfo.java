/*
 * Turns a stream address string into a ProxyServerParameter and passes it, with the PTZ command,
 * to controlMovePTZ. An empty address is first replaced by LCOpenSDK_Api_Impl.getHost(). The
 * address is then split on colons into protocol, host and port, and when only one of scheme or
 * port is given, the other is inferred from it. run is overridden with an empty body.
 */
package com.lorreno.opensdk.media;

import android.text.TextUtils;

import com.lorreno.common.log.Logger;
import com.lorreno.opensdk.api.LCOpenSDK_Api_Impl;
import com.lorreno.opensdk.api.client.ProxyServerParameter;

public class ModifyPTZControllerInfo extends com.lorreno.opensdk.media.rest.RunnableRest {
    private static final String LOG_TAG = "LCOpenSdk_ModifyLoginStream";

    public void actionPTZControl(String streamAddrs, PTZControllerInfo param) {
        Logger.d(LOG_TAG, "actionPTZControl streamAddrs b:" + streamAddrs);
        if (TextUtils.isEmpty(streamAddrs)) {
            streamAddrs = LCOpenSDK_Api_Impl.getHost();
        }
        Logger.d(LOG_TAG, "actionPTZControl streamAddrs a:" + streamAddrs);
        // A null result from parseServerParam is passed on unchanged.
        controlMovePTZ(parseServerParam(streamAddrs), param);
    }

    private ProxyServerParameter parseServerParam(String streamAddrs) {
        if (TextUtils.isEmpty(streamAddrs)) {
            return null;
        }
        // Splitting on ':' means an address with more than two colons, such as an IPv6 literal,
        // gives over three parts and ends in null.
        String[] addrs = streamAddrs.split(":");
        ProxyServerParameter param = new ProxyServerParameter();
        if (addrs.length == 1) {
            param.setHost(addrs[0]);
            param.setPort(80);
            param.setProtocol("http");
            Logger.d(LOG_TAG, "createServerParam length == 1, parameter: " + param.toString());
        } else if (addrs.length == 2) {
            if (addrs[0].startsWith("http")) {
                if (addrs[1].startsWith("//")) {
                    addrs[1] = addrs[1].substring(2);
                }
                param.setHost(addrs[1]);
                param.setProtocol(addrs[0]);
                // Only http and https are accepted; any other first part starting with "http",
                // such as "httpx", returns null.
                if (addrs[0].equalsIgnoreCase("http")) {
                    param.setPort(80);
                } else if (addrs[0].equalsIgnoreCase("https")) {
                    param.setPort(443);
                } else {
                    Logger.e(LOG_TAG, "invalid proto type");
                    return null;
                }
            } else {
                param.setHost(addrs[0]);
                // A non-numeric port throws NumberFormatException, which this method does not
                // catch.
                param.setPort(Integer.valueOf(addrs[1]).intValue());
                param.setProtocol(Integer.valueOf(addrs[1]).intValue() == 443 ? "https" : "http");
            }
            Logger.d(LOG_TAG, "createServerParam length == 2, parameter: " + param.toString());
        } else if (addrs.length == 3) {
            if (addrs[1].startsWith("//")) {
                addrs[1] = addrs[1].substring(2);
            }
            param.setHost(addrs[1]);
            param.setPort(Integer.valueOf(addrs[2]).intValue());
            param.setProtocol(addrs[0]);
            Logger.d(LOG_TAG, "createServerParam length == 3, parameter: " + param.toString());
        } else {
            Logger.e(LOG_TAG, "the format of streamAddrs returned by pass-server is invalid");
            return null;
        }
        return param;
    }

    @Override
    public void run(long nWaitMs) {
    }
}
