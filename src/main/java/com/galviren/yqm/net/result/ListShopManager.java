/*
 * Answer of listShopManager: a store's managers, each with the name, phone and role.
 */
package com.galviren.yqm.net.result;

public class ListShopManager {
    public static class DataBean {
        private String userId;
        private String name;
        private String phone;
        private String roleName;

        public DataBean() {
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getRoleName() {
            return roleName;
        }
    }
}
