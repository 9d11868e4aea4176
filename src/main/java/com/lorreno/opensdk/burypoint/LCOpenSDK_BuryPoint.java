package com.lorreno.opensdk.burypoint;

import com.lorreno.opensdk.data.BuryPointData;

/**
 * The SDK's public face of the bury points; they go to the BuryPointManager.
 */
public final class LCOpenSDK_BuryPoint {
    private static final LCOpenSDK_BuryPoint INSTANCE = new LCOpenSDK_BuryPoint();

    private LCOpenSDK_BuryPoint() {
    }

    public static LCOpenSDK_BuryPoint getInstance() {
        return INSTANCE;
    }

    public static String getRequestid() {
        return BuryPointManager.getInstance().getRequestId();
    }

    public void record(BuryPointData data) {
        BuryPointManager.getInstance().record(data);
    }
}
