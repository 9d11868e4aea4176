/*
 * One process-wide instance holds four independent volatile flags. Setters write them and getters
 * read them without locking, so another thread sees a change on its next read. The flags are set
 * apart from ApmOptions and don't depend on whether the APM has started.
 */
package com.aliyun.emas.apm;

/** Which device facts reports may carry; all are collected unless switched off. */
public final class PrivacySwitches {
    /**
     * Created together with the class, so getInstance never returns null and needs no
     * synchronisation.
     */
    private static final PrivacySwitches INSTANCE = new PrivacySwitches();

    private volatile boolean collectDeviceModel = true;
    private volatile boolean collectOsVersion = true;
    private volatile boolean collectScreenResolution = true;
    private volatile boolean collectNetworkInfo = true;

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

    public void setCollectDeviceModel(boolean collectDeviceModel) {
        this.collectDeviceModel = collectDeviceModel;
    }

    public void setCollectOsVersion(boolean collectOsVersion) {
        this.collectOsVersion = collectOsVersion;
    }

    public void setCollectScreenResolution(boolean collectScreenResolution) {
        this.collectScreenResolution = collectScreenResolution;
    }

    public void setCollectNetworkInfo(boolean collectNetworkInfo) {
        this.collectNetworkInfo = collectNetworkInfo;
    }
}
