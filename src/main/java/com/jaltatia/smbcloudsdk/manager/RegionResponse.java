/*
 * Gson-mapped response that reads the region_info array as a list of RegionDetectionSettings,
 * which getRegionInfo returns as stored.
 */
package com.jaltatia.smbcloudsdk.manager;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class RegionResponse {

    @SerializedName("region_info")
    private final List<RegionDetectionSettings> regionInfo;

    public final List<RegionDetectionSettings> getRegionInfo() {
        return regionInfo;
    }

    public RegionResponse(List<RegionDetectionSettings> regionInfo) {
        this.regionInfo = regionInfo;
    }
}
