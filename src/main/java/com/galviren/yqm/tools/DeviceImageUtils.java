/*
 * The picture shown for a device of a vendor mode ("TP", "LC", "HIK", ...) while its own image
 * loads or when it has none.
 */
package com.galviren.yqm.tools;

import com.galviren.yqm.R;

public class DeviceImageUtils {
    public static int getDefaultImage(String mode) {
        return R.drawable.device_default;
    }
}
