/*
 * Request body of appSyncHkDevice.
 */
package com.galviren.yqm.net.body;

public class SyncHkDeviceBody {
    public SyncHkDeviceBody() {
    }
}
