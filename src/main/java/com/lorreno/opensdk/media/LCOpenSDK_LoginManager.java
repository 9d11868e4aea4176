package com.lorreno.opensdk.media;

import android.text.TextUtils;

import com.lorreno.common.log.LCLogger;
import com.lorreno.common.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Logs an account's devices into the P2P layer: the layer is set up against each P2P server of the
 * account's server config (as RunnableRest.checkServerConfig does), then told the devices.
 */
public final class LCOpenSDK_LoginManager {
    private static final String TAG = "LCOpenSDK_LoginManager";

    private LCOpenSDK_LoginManager() {
    }

    /** deviceIds holds the serials; a config without a P2P server adds no device. */
    public static void loginDevices(String token, List<?> deviceIds, GetServerConfig.ResponseData config) {
        if (config == null || config.servers == null) {
            return;
        }
        boolean p2p = false;
        for (GetServerConfig.ResponseData.ServersElement server : config.servers) {
            if ("p2p".equals(server.type)) {
                LoginManager.getInstance().initSDK(server.host);
                LoginManager.getInstance().initP2PSeverAfterSDKEx(server.host, "", "", Integer.parseInt(server.port),
                        "lechangeopen\\" + config.p2pAuthId, token, config.p2pRelay);
                LoginManager.getInstance().setListener(LoginListener.getInstance());
                p2p = true;
            }
        }
        if (!p2p || deviceIds == null) {
            return;
        }
        JSONArray devices = new JSONArray();
        try {
            for (Object id : deviceIds) {
                if (id != null && !TextUtils.isEmpty(id.toString())) {
                    devices.put(new JSONObject().put("Sn", id.toString()).put("Type", 0));
                }
            }
        } catch (JSONException e) {
            LCLogger.e(TAG, "loginDevices: " + e);
            return;
        }
        LoginManager.getInstance().addDevices(devices.toString());
    }
}
