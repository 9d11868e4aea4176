/* Stand-in (stubs/) for the absent EZ SDK's channel (camera) of a device. */
package com.videogo.openapi.bean;

import java.util.ArrayList;

public class EZCameraInfo {
    private final int cameraNo;
    private final String cameraName;
    private final int videoLevel;
    private final ArrayList<EZVideoQualityInfo> videoQualityInfos;

    public EZCameraInfo(int cameraNo, String cameraName, int videoLevel, ArrayList<EZVideoQualityInfo> videoQualityInfos) {
        this.cameraNo = cameraNo;
        this.cameraName = cameraName;
        this.videoLevel = videoLevel;
        this.videoQualityInfos = videoQualityInfos;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public String getCameraName() {
        return cameraName;
    }

    public int getVideoLevel() {
        return videoLevel;
    }

    public ArrayList<EZVideoQualityInfo> getVideoQualityInfos() {
        return videoQualityInfos;
    }
}
