/*
 * Answer of queryStoresByLocation: stores near a place.
 */
package com.galviren.yqm.net.result;

public class OfflineLocationResult {
    public static class DataBean {
        public DataBean() {
        }
    }
}
