/*
 * Timer step for a LAN device search that acts only when its token still matches the config's
 * active session. It then either schedules a further 5-second NetworkConfigTask or closes the
 * config and fails the pending Flutter result.
 */
package com.galviren.camera.monitor;

import io.flutter.plugin.common.MethodChannel;

public final class LanSearchTimeoutTask implements Runnable {
    public final LanNetworkConfig config;
    public final long token;
    public final boolean retry;

    public LanSearchTimeoutTask(LanNetworkConfig config, long token, boolean retry) {
        this.config = config;
        this.token = token;
        this.retry = retry;
    }

    @Override
    public void run() {
        final LanNetworkConfig config = this.config;
        long token = this.token;
        boolean retry = this.retry;

        // A different activeSession means a newer search replaced this one, so this timer does
        // nothing.
        if (config.activeSession == token) {
            if (retry) {
                config.timeoutTask = new NetworkConfigTask(config, token, 0);
                config.mainHandler.postDelayed(config.timeoutTask, 5000L);
                return;
            }
            // pendingResult is cleared before close() so this timer is the one that answers it.
            MethodChannel.Result result = config.pendingResult;
            config.pendingResult = null;
            config.close();
            if (result != null) {
                result.error("SEARCH_START_FAILED", "Unable to read device network parameters", null);
            }
        }
    }
}
