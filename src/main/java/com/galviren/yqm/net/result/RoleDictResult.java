/*
 * Answer of listRoleDict: a status ("200" is success), a message and the roles a store manager may
 * take, each a label shown and the value sent.
 */
package com.galviren.yqm.net.result;

import java.util.List;

public class RoleDictResult {
    private String status;
    private String message;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String label;
        private String value;

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
