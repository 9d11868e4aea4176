/*
 * Carries a status string and a list of DataBean entries, each holding a person's name, phone,
 * roleName, storeCount and userInfoId as Strings. Only DataBean implements Serializable, so a
 * single entry can go through Java serialization while the outer result cannot.
 */
package com.galviren.yqm.net.result;

import java.io.Serializable;
import java.util.List;

public class ShopManagerResult {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * There is no serialVersionUID, so the JVM derives one from the class shape, and adding or
     * renaming a field makes older serialized entries fail with InvalidClassException.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String phone;
        private String roleName;
        /**
         * storeCount is text, not a number, so any arithmetic needs a parse such as
         * Integer.parseInt, which throws NumberFormatException on null or non-numeric text.
         */
        private String storeCount;
        private String userInfoId;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getStoreCount() {
            return storeCount;
        }

        public String getUserInfoId() {
            return userInfoId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public void setStoreCount(String storeCount) {
            this.storeCount = storeCount;
        }

        public void setUserInfoId(String userInfoId) {
            this.userInfoId = userInfoId;
        }
    }
}
