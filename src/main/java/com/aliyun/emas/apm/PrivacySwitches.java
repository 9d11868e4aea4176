package com.aliyun.emas.apm;

/** Which device facts reports may carry; all are collected unless switched off. */
public final class PrivacySwitches {
    private static final PrivacySwitches INSTANCE = new PrivacySwitches();

    private final boolean collectDeviceModel = true;
    private final boolean collectOsVersion = true;
    private final boolean collectScreenResolution = true;
    private final boolean collectNetworkInfo = true;

    public static PrivacySwitches getInstance() {
        return INSTANCE;
    }

    public boolean isCollectDeviceModel() {
        return collectDeviceModel;
    }

    public boolean isCollectOsVersion() {
        return collectOsVersion;
    }

    public boolean isCollectScreenResolution() {
        return collectScreenResolution;
    }

    public boolean isCollectNetworkInfo() {
        return collectNetworkInfo;
    }
}
