/*
 * Maps an open API return code to a short English phrase for the log: null gives "unknown", five
 * codes get fixed phrases, and any other comes back as "error " plus the code.
 */
package com.lorreno.opensdk.utils;

/**
 * Text for the open API's return codes, for the log.
 */
public final class ErrorCodeUtils {
    private ErrorCodeUtils() {
    }

    public static String getErrorDescription(String code) {
        // Checked first, because a switch on a null String throws NullPointerException.
        if (code == null) {
            return "unknown";
        }
        // Matching is exact and case-sensitive: "DV1007" gives "device offline", while "dv1007"
        // gives "error dv1007".
        switch (code) {
            case "0":
                return "success";
            case "OP1012":
                return "access token invalid";
            case "OP1013":
                return "access token expired";
            case "OP1014":
                return "access token missing";
            case "DV1007":
                return "device offline";
            default:
                return "error " + code;
        }
    }
}
