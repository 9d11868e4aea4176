/* Stand-in (stubs/) for the absent EZ SDK's LAN-found device record. */
package com.oblatix.hcnetsdk;

public class EZSADPDeviceInfo {
    private final String deviceSerial;
    private final String deviceMac;
    private final String localIp;
    private final int localPort;
    private final int httpPort;
    private final String deviceTypeDes;
    private final boolean actived;

    public EZSADPDeviceInfo(String deviceSerial, String deviceMac, String localIp, int localPort, int httpPort,
                            String deviceTypeDes, boolean actived) {
        this.deviceSerial = deviceSerial;
        this.deviceMac = deviceMac;
        this.localIp = localIp;
        this.localPort = localPort;
        this.httpPort = httpPort;
        this.deviceTypeDes = deviceTypeDes;
        this.actived = actived;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public String getLocalIp() {
        return localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public int getHttpPort() {
        return httpPort;
    }

    public String getDeviceTypeDes() {
        return deviceTypeDes;
    }

    public boolean isActived() {
        return actived;
    }

    /** Consumer-line models (CS-...) are this brand's own devices. */
    public boolean isOblatixDevice() {
        return deviceTypeDes != null && deviceTypeDes.startsWith("CS-");
    }
}
