package com.galviren.camera.monitor;

/**
 * The arguments of one LC SoftAP provisioning request, kept while the device's init state is
 * discovered; SoftApProvisionCallback then starts the SDK's SoftAP configuration with them.
 */
public final class SoftApProvisionTask {
    public final LcMethodHandler owner;
    /** The provisioning generation the request was made under. */
    public final int generation;
    public final LcMethodHandler.PendingResult pending;
    public final String targetSsid;
    public final String password;
    public final int encryption;
    public final String deviceIp;
    public final String credential;
    public final String deviceSerial;
    public final String productId;
    public final int timeoutSeconds;

    public SoftApProvisionTask(LcMethodHandler owner, int generation, LcMethodHandler.PendingResult pending,
            String targetSsid, String password, int encryption, String deviceIp, String credential,
            String deviceSerial, String productId, int timeoutSeconds) {
        this.owner = owner;
        this.generation = generation;
        this.pending = pending;
        this.targetSsid = targetSsid;
        this.password = password;
        this.encryption = encryption;
        this.deviceIp = deviceIp;
        this.credential = credential;
        this.deviceSerial = deviceSerial;
        this.productId = productId;
        this.timeoutSeconds = timeoutSeconds;
    }
}
