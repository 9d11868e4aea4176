/* Stand-in (stubs/) for the absent EZ SDK's device record: status 1 online, 2 offline. */
package com.videogo.openapi.bean;

import com.videogo.openapi.EZConstants;

import java.util.List;

public class EZDeviceInfo {
    private final String deviceSerial;
    private final String deviceName;
    private final String deviceType;
    private final int status;
    private final boolean supportPTZ;
    private final EZConstants.EZTalkbackCapability supportTalk;
    private final boolean supportMirrorCenter;
    private final boolean encrypt;
    private final List<EZCameraInfo> cameraInfoList;

    public EZDeviceInfo(String deviceSerial, String deviceName, String deviceType, int status, boolean supportPTZ,
                        EZConstants.EZTalkbackCapability supportTalk, boolean supportMirrorCenter, boolean encrypt,
                        List<EZCameraInfo> cameraInfoList) {
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
        this.deviceType = deviceType;
        this.status = status;
        this.supportPTZ = supportPTZ;
        this.supportTalk = supportTalk;
        this.supportMirrorCenter = supportMirrorCenter;
        this.encrypt = encrypt;
        this.cameraInfoList = cameraInfoList;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSupportPTZ() {
        return supportPTZ;
    }

    public EZConstants.EZTalkbackCapability isSupportTalk() {
        return supportTalk;
    }

    public boolean isSupportMirrorCenter() {
        return supportMirrorCenter;
    }

    public int getIsEncrypt() {
        return encrypt ? 1 : 0;
    }

    public int getCameraNum() {
        return cameraInfoList.size();
    }

    public List<EZCameraInfo> getCameraInfoList() {
        return cameraInfoList;
    }
}
