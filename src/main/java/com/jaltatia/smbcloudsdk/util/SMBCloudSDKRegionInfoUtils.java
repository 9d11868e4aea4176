/*
 * Maps a detection region stored in units of 1/10000 of the full range to a view's pixel position
 * and size within a rangeWidth × rangeHeight container, and back again. The usable span is the
 * range minus maxPressLength, and a view's size exceeds its region's size by maxPressLength. The
 * get* methods invert convertToRegionInfo up to integer truncation.
 */
package com.jaltatia.smbcloudsdk.util;

import android.view.View;

import com.jaltatia.smbcloudsdk.bean.SMBCloudSDKSmartDetectionBean.RegionInfo;

/**
 * @ Description 侦测区域坐标与视图位置之间的换算
 **/
public class SMBCloudSDKRegionInfoUtils {

    // 区域坐标以整个范围的 1/10000 为单位
    private static final int TP_SMART_DETECTION_MAX_RANGE = 10000;
    /**
     * The default region side is 2500 units, a quarter of the range.
     */
    private static final int DEFAULT_WIDTH = 2500;

    /**
     * Works on regionInfo.copyComplete(), or a new RegionInfo when the input is null, and returns
     * it. Example: rangeWidth 1100, maxPressLength 100, view left 250 and width 600 give x = 250 ×
     * 10000 / 1000 = 2500 and width = 500 × 10000 / 1000 = 5000.
     */
    public static RegionInfo convertToRegionInfo(RegionInfo regionInfo, View regionView, int maxPressLength, int rangeWidth, int rangeHeight){
        RegionInfo newRegionInfo = regionInfo == null ? new RegionInfo() : regionInfo.copyComplete();
        newRegionInfo.setXCoor((int) (regionView.getLeft() * TP_SMART_DETECTION_MAX_RANGE * 1.0 / (rangeWidth - maxPressLength)));
        newRegionInfo.setYCoor((int)(regionView.getTop() * TP_SMART_DETECTION_MAX_RANGE * 1.0 / (rangeHeight - maxPressLength)));
        newRegionInfo.setWidth((int) ((regionView.getWidth() - maxPressLength) * TP_SMART_DETECTION_MAX_RANGE * 1.0 / (rangeWidth - maxPressLength)));
        newRegionInfo.setHeight((int)((regionView.getHeight() - maxPressLength) * TP_SMART_DETECTION_MAX_RANGE * 1.0 / (rangeHeight - maxPressLength)));
        // The corners are stored as strings in the order top-left, top-right, bottom-right,
        // bottom-left, with y growing downward as in view coordinates.
        newRegionInfo.setPt1X(String.valueOf(newRegionInfo.getXCoor()));
        newRegionInfo.setPt1Y(String.valueOf(newRegionInfo.getYCoor()));
        newRegionInfo.setPt2X(String.valueOf(newRegionInfo.getXCoor() + newRegionInfo.getWidth()));
        newRegionInfo.setPt2Y(String.valueOf(newRegionInfo.getYCoor()));
        newRegionInfo.setPt3X(String.valueOf(newRegionInfo.getXCoor() + newRegionInfo.getWidth()));
        newRegionInfo.setPt3Y(String.valueOf(newRegionInfo.getYCoor() + newRegionInfo.getHeight()));
        newRegionInfo.setPt4X(String.valueOf(newRegionInfo.getXCoor()));
        newRegionInfo.setPt4Y(String.valueOf(newRegionInfo.getYCoor() + newRegionInfo.getHeight()));
        return newRegionInfo;
    }



    /**
     * Centers a region 2500 units wide with height 2500 × ratio. Example: ratio 1.5 gives height
     * 3750, x = (10000 − 2500) / 2 = 3750 and y = (10000 − 3750) / 2 = 3125.
     */
    public static RegionInfo generateDefaultRegionInfo(float ratio,boolean enablePeopleEnhance) {
        RegionInfo regionInfo = new RegionInfo();
        regionInfo.setXCoor((TP_SMART_DETECTION_MAX_RANGE - DEFAULT_WIDTH) / 2);
        regionInfo.setYCoor((TP_SMART_DETECTION_MAX_RANGE - (int) (DEFAULT_WIDTH * (double) ratio)) / 2);
        regionInfo.setWidth(DEFAULT_WIDTH);
        regionInfo.setHeight((int) (DEFAULT_WIDTH * (double) ratio));
        regionInfo.setPeopleEnhanceEnabled(enablePeopleEnhance);
        return regionInfo;
    }

    public static int getRegionInfoHeight(RegionInfo regionInfo, int rangeHeight,int maxPressLength) {
            // Scales the height to the usable span and then adds maxPressLength back. Example:
            // height 5000, rangeHeight 1100 and maxPressLength 100 give 500 + 100 = 600 pixels.
            return (int) (regionInfo.getHeight() * 1.0 / TP_SMART_DETECTION_MAX_RANGE * (rangeHeight - maxPressLength) + maxPressLength);
    }

    public static int getRegionInfoLeftMargin(RegionInfo regionInfo, int rangeWidth,int maxPressLength) {
            // With the convertToRegionInfo example, x = 2500 maps back to 2500 / 10000 × 1000 =
            // 250 pixels.
            return (int) (regionInfo.getXCoor() * 1.0 / TP_SMART_DETECTION_MAX_RANGE * (rangeWidth - maxPressLength));
    }

    public static int getRegionInfoTopMargin(RegionInfo regionInfo, int rangeHeight,int maxPressLength) {
        // Same scaling as the left margin but vertical. No maxPressLength is added, because only
        // sizes include it.
        return (int) (regionInfo.getYCoor() * 1.0 / TP_SMART_DETECTION_MAX_RANGE * (rangeHeight - maxPressLength));
    }

    public static int getRegionInfoWidth(RegionInfo regionInfo, int rangeWidth,int maxPressLength) {
        // The horizontal counterpart of getRegionInfoHeight. Width 5000 with rangeWidth 1100 and
        // maxPressLength 100 gives 600 pixels, matching the convertToRegionInfo example.
        return (int) (regionInfo.getWidth() * 1.0 / TP_SMART_DETECTION_MAX_RANGE * (rangeWidth - maxPressLength) + maxPressLength);
    }

}
