/*
 * Stand-in for the HMS scan kit's format constants (the kit is not served by a registry).
 */
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    /** Any format the decoder reads. */
    public static final int ALL_SCAN_TYPE = 0;
    /** QR codes only. */
    public static final int QRCODE_SCAN_TYPE = 1;
}
