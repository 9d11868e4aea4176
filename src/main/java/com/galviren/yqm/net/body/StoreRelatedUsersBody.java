/*
 * Request body of getStoreRelatedUsers: the store and the page of its users wanted.
 */
package com.galviren.yqm.net.body;

public class StoreRelatedUsersBody {
    private String storeId;
    private PagerBean pager;

    public StoreRelatedUsersBody() {
    }

    public StoreRelatedUsersBody(String storeId, PagerBean pager) {
        this.storeId = storeId;
        this.pager = pager;
    }

    public String getStoreId() {
        return storeId;
    }

    public PagerBean getPager() {
        return pager;
    }

    /** The page: its number (from 0) and size. */
    public static class PagerBean {
        private int pageNum;
        private int pageSize;

        public PagerBean(int pageNum, int pageSize) {
            this.pageNum = pageNum;
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }
    }
}
