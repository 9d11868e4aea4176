/*
 * Receives devices found by the local SADP search and answers a pending search request when one
 * matches. Under searchLock it checks that a request and its serial are pending and compares
 * serials. On a match it takes the result and the search generation and clears the pending fields.
 * The reply map, holding the serial, the activation flag and an optional local IP, is then posted
 * in a DeviceCapabilityTask together with that generation.
 */
package com.galviren.camera.monitor;

import com.oblatix.hcnetsdk.EZSADPDeviceInfo;
import com.videogo.openapi.EZHCNetDeviceSDK;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Locale;

public final class SadpDeviceFoundHandler implements EZHCNetDeviceSDK.SadpDeviceFoundListener {
    public final HikCloudMethodHandler handler;

    public SadpDeviceFoundHandler(HikCloudMethodHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDeviceFound(EZSADPDeviceInfo sadpDeviceInfo) {
        handleDeviceFound(sadpDeviceInfo);
    }

    private void handleDeviceFound(EZSADPDeviceInfo sadpDeviceInfo) {
        // Null devices and blank serials are ignored without touching the pending request.
        if (sadpDeviceInfo == null) {
            return;
        }
        if (HikCloudMethodHandler.isBlank(sadpDeviceInfo.getDeviceSerial()))  {
            return;
        }
        HikCloudMethodHandler.logDebug("searchLocalDevice found serial=" + sadpDeviceInfo.getDeviceSerial() + " activated=" + sadpDeviceInfo.isActived() + " localIp=" + sadpDeviceInfo.getLocalIp());
        MethodChannel.Result result;
        int searchGeneration;
        synchronized (handler.searchLock) {
            if (handler.pendingSearchResult == null) {
                return;
            }
            String foundSerial = sadpDeviceInfo.getDeviceSerial();
            String pendingSerial = handler.pendingSearchSerial;
            // A pending result with a blank serial is left pending.
            if (HikCloudMethodHandler.isBlank(pendingSerial)) {
                return;
            }
            // Serials are matched case-insensitively; a partial match is accepted.
            String found = foundSerial.trim().toUpperCase(Locale.US);
            String wanted = pendingSerial.trim().toUpperCase(Locale.US);
            // Any found serial that contains the wanted text matches. For example, wanted ab12
            // matches found XAB12Y.
            if (!found.equals(wanted) && !found.endsWith(wanted) && !found.contains(wanted)) {
                return;
            }
            // Consume the pending request so later callbacks cannot answer it again.
            result = handler.pendingSearchResult;
            // Read under the same lock as the result, so both describe the same request.
            searchGeneration = handler.searchGeneration;
            handler.pendingSearchResult = null;
            handler.pendingSearchSerial = null;
        }
        HashMap<String, Object> response = new HashMap<>();
        response.put("deviceSerial", sadpDeviceInfo.getDeviceSerial());
        response.put("isActivated", Boolean.valueOf(sadpDeviceInfo.isActived()));
        if (!HikCloudMethodHandler.isBlank(sadpDeviceInfo.getLocalIp())) {
            response.put("localIp", sadpDeviceInfo.getLocalIp());
        }
        // Reply on the Android main thread.
        HikCloudMethodHandler.mainHandler.post(new DeviceCapabilityTask(searchGeneration, handler, result, response));
    }
}
