package com.lorreno.opensdk.data;

/**
 * Names of the bury-point events, their steps and results.
 */
public final class CommunalData {
    private CommunalData() {
    }

    public enum BuryPointEvent {
        SearchDevice, SoftAP, SoftAPWiFi
    }

    public enum Step {
        Start, Scan, Connect, Config, End
    }

    public enum Result {
        success, failure
    }
}
