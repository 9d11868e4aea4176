/*
 * Gson-mapped response that reads the region_info array as MotionDetectRegion items;
 * RegionItemsResponse and RegionResponse use the same key with other element types.
 */
package com.jaltatia.smbcloudsdk.manager;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class RegionDataResponse {

    @SerializedName("region_info")
    private final List<MotionDetectRegion> regionInfo;

    public final List<MotionDetectRegion> getRegionInfo() {
        return regionInfo;
    }

    /**
     * 区域列表响应
     */
    public RegionDataResponse(List<MotionDetectRegion> regionInfo) {
        this.regionInfo = regionInfo;
    }
}
