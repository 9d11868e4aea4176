/*
 * Answer of subStandardItem: the sub-standard (problem) items a shop can be marked with. An item
 * travels between screens (Serializable) with the check the user gave it.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

public class SubStandardResult {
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

    public static class DataBean implements Serializable {
        private String id;
        private String name;
        private boolean check;

        public DataBean() {
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
