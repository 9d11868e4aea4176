/*
 * Handles the SoftAP Wi-Fi scan message for a Lorreno provisioning attempt and completes its
 * PendingResult. It sends an error when the message reports failure, and otherwise a list of maps
 * with ssid, encryption and linkQuality for each network. It returns true in every path, so the
 * message always counts as handled.
 */
package com.galviren.camera.monitor;

import android.os.Handler;
import android.os.Message;

import com.lorreno.opensdk.searchwifi.WlanInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WifiListCallback implements Handler.Callback {
    public final LcMethodHandler handler;
    public final int generation;
    public final LcMethodHandler.PendingResult pending;

    public WifiListCallback(LcMethodHandler handler, int generation, LcMethodHandler.PendingResult pending) {
        this.handler = handler;
        this.generation = generation;
        this.pending = pending;
    }

    @Override
    public boolean handleMessage(Message message) {
        LcMethodHandler handler = this.handler;
        int generation = this.generation;
        LcMethodHandler.PendingResult pending = this.pending;
        // If provisionGeneration has changed since this callback was created, the attempt is stale
        // and the message is consumed without completing pending.
        synchronized (handler.provisionLock) {
            if (generation != handler.provisionGeneration) {
                return true;
            }
        }
        if (message.what != 1 || !(message.obj instanceof List<?>)) {
            LcMethodHandler.logError(new StringBuilder()
                    .append("LC SoftAP wifi list callback failed what=")
                    .append(message.what)
                    .append(" arg1=")
                    .append(message.arg1)
                    .toString());
            // A zero arg1 gives the generic LC_SOFTAP_ERROR; otherwise arg1 is folded into the
            // code, so arg1 3 gives LC_SOFTAP_3.
            pending.error(message.arg1 == 0 ? "LC_SOFTAP_ERROR" : "LC_SOFTAP_" + message.arg1, "Failed to read device Wi-Fi list");
            return true;
        }
        handler.logDebug(new StringBuilder().append("LC SoftAP wifi list callback what=").append(message.what).append(" arg1=").append(message.arg1).append(" count=").append(((List<?>) message.obj).size()).toString());
        ArrayList network = new ArrayList();
        for (Object itemObject : (List<?>) message.obj) {
            // Entries that are not WlanInfo are skipped, so the reply may be shorter than the
            // logged count, or empty.
            if (!(itemObject instanceof WlanInfo)) {
                continue;
            }
            WlanInfo info = (WlanInfo) itemObject;
            HashMap item = new HashMap();
            item.put("ssid", info.getWlanSSID());
            item.put("encryption", info.getWlanEncry());
            item.put("linkQuality", info.getWlanQuality());
            network.add((Object) item);
        }
        pending.success((Object) network);
        return true;
    }
}
