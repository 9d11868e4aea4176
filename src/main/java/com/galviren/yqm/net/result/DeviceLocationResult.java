/*
 * Answer of locationOption: the choices of device locations.
 */
package com.galviren.yqm.net.result;

import java.util.List;

/**
 * Holds a code, a message and a list of options, all read-only once parsed. Each option is a label
 * and value pair that may also carry a catalog and a selected flag. Unlike the outer response, an
 * option can be built and changed by hand.
 */
public class DeviceLocationResult {
    /** listDeviceLocation's answer: code "200" and the locations. */
    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String catalog;
        private String label;
        private String value;
        private boolean selected;

        /**
         * This form leaves catalog null and selected false. The other two argument-taking
         * constructors chain here first and then set their one extra field.
         */
        public DataBean(String label, String value) {
            this.label = label;
            this.value = value;
        }

        /**
         * Leaves every field at its default: null strings and selected false.
         */
        public DataBean() {
        }

        public DataBean(String label, String value, boolean selected) {
            this(label, value);
            this.selected = selected;
        }

        public DataBean(String label, String value, String catalog) {
            this(label, value);
            this.catalog = catalog;
        }

        public String getCatalog() {
            return catalog;
        }

        public void setCatalog(String catalog) {
            this.catalog = catalog;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
