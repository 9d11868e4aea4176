package com.company.NetSDK;

/**
 * NetSDK stand-in: product definition; 2 in emWlanScanAndConfig means access-point scan.
 */
public class SDK_PRODUCTION_DEFNITION {
    public int emWlanScanAndConfig;
}
