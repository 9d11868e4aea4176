/*
 * Stand-in (stubs/) for the device-add module's reader of a device's QR code (Imou/LC device-add
 * SDK): the code's fields, "KEY:value" pairs in braces or separated by commas or semicolons (SN
 * the serial, SC the security code, DT the model, RC the registration code, NC the network
 * config), fill a ScanResult; a code without them is taken whole as the serial.
 */
package com.mm.android.deviceaddmodule.mobilecommon.AppConsume;

public class ScanResultFactory {
    public static ScanResult scanResult(String text) {
        ScanResult result = new ScanResult();
        String body = text.trim();
        if (body.startsWith("{") && body.endsWith("}")) {
            body = body.substring(1, body.length() - 1);
        }
        boolean found = false;
        for (String part : body.split("[,;]")) {
            int colon = part.indexOf(':');
            if (colon <= 0) {
                continue;
            }
            String value = part.substring(colon + 1).trim();
            switch (part.substring(0, colon).trim().toUpperCase()) {
                case "SN":
                    result.setSn(value);
                    found = true;
                    break;
                case "SC":
                    result.setSc(value);
                    break;
                case "DT":
                    result.setDeviceModeDetail(value);
                    break;
                case "RC":
                    result.setRegcode(value);
                    break;
                case "NC":
                    result.setNc(value);
                    break;
                default:
                    break;
            }
        }
        if (!found) {
            result.setSn(body);
        }
        return result;
    }
}
