/*
 * Any string not listed maps to 0, while a null status throws NullPointerException from the string
 * switch.
 */
package com.galviren.camera.monitor;

/** Maps storage status strings to integer codes. */
abstract class MonitorStorageStatus {

    public static int parseStatus(String status) {
        return switch (status) {
            case "none" -> 1;
            case "normal" -> 2;
            case "abnormal" -> 3;
            case "unformatted" -> 4;
            case "formatting" -> 5;
            default -> 0;
        };
    }
}
