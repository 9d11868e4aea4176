/*
 * Gson-mapped response that reads the region_info array as a list of LineCrossRegionItem; the
 * constructor stores the list and the getter returns it as given.
 */
package com.jaltatia.smbcloudsdk.manager;

import com.google.gson.annotations.SerializedName;

import java.util.List;

final class RegionItemsResponse {

    @SerializedName("region_info")
    private final List<LineCrossRegionItem> regionInfo;

    public final List<LineCrossRegionItem> getRegionInfo() {
        return regionInfo;
    }

    public RegionItemsResponse(List<LineCrossRegionItem> regionInfo) {
        this.regionInfo = regionInfo;
    }
}
