/* Stand-in (stubs/) for the absent EZ SDK's details of the stream a player opened. */
package com.videogo.openapi.bean;

import java.util.ArrayList;

public class EZDeviceDetailPublicInfo {
    public ArrayList<EZVideoQualityInfo> videoQualityInfos;

    public EZDeviceDetailPublicInfo(ArrayList<EZVideoQualityInfo> videoQualityInfos) {
        this.videoQualityInfos = videoQualityInfos;
    }
}
