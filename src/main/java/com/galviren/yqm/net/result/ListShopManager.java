/*
 * Answer of listShopManager.
 */
package com.galviren.yqm.net.result;

public class ListShopManager {
    public static class DataBean {
        public DataBean() {
        }
    }
}
