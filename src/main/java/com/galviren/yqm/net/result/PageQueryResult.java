/*
 * A page of construction progress records.
 */
package com.galviren.yqm.net.result;

public class PageQueryResult {
    public static class ContentDTO {
        public ContentDTO() {
        }
    }
}
