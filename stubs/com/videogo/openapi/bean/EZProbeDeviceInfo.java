/* Stand-in (stubs/) for the absent EZ SDK's probe answer about a device being set up. */
package com.videogo.openapi.bean;

public class EZProbeDeviceInfo {
    private final int status;
    private final String model;
    private final int supportWifi;
    private final int supportAP;
    private final int supportSoundWave;
    private final int supportAPType;
    private final int deviceHotSpot;

    public EZProbeDeviceInfo(int status, String model, int supportWifi, int supportAP, int supportSoundWave,
                             int supportAPType, int deviceHotSpot) {
        this.status = status;
        this.model = model;
        this.supportWifi = supportWifi;
        this.supportAP = supportAP;
        this.supportSoundWave = supportSoundWave;
        this.supportAPType = supportAPType;
        this.deviceHotSpot = deviceHotSpot;
    }

    public int getStatus() {
        return status;
    }

    public String getModel() {
        return model;
    }

    public int getSupportWifi() {
        return supportWifi;
    }

    public int getSupportAP() {
        return supportAP;
    }

    public int getSupportSoundWave() {
        return supportSoundWave;
    }

    public int getSupportAPType() {
        return supportAPType;
    }

    public int getDeviceHotSpot() {
        return deviceHotSpot;
    }
}
