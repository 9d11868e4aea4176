/*
 * Answer of queryStoresByLocation: stores near a place, each with its distance, address and
 * cameras.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

/**
 * A wrapper with no fields of its own, used only through its nested DataBean: one store with
 * read-only getters. The DataBean is Serializable so a store, with its camera list, can be kept in
 * OfflineDraft.storeInfo.
 */
public class OfflineLocationResult {
    public static class DataBean implements Serializable {
        private String storeInfoId;
        private String storeName;
        private String shopNumber;
        private String addressDetail;
        /** Kilometres from the place asked about. */
        private double distance;
        /**
         * Reuses PatrolResult's camera type, which must stay Serializable or serializing this
         * store fails.
         */
        private List<PatrolResult.ContentBean.MonitorDeviceDtosBean> monitorDeviceDtos;

        public DataBean() {
        }

        public String getStoreInfoId() {
            return storeInfoId;
        }

        public String getStoreName() {
            return storeName;
        }

        public String getShopNumber() {
            return shopNumber;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public double getDistance() {
            return distance;
        }

        public List<PatrolResult.ContentBean.MonitorDeviceDtosBean> getMonitorDeviceDtos() {
            return monitorDeviceDtos;
        }
    }
}
