/*
 * Answer of subStandardItem.
 */
package com.galviren.yqm.net.result;

public class SubStandardResult {
    public static class DataBean {
        public DataBean() {
        }
    }
}
