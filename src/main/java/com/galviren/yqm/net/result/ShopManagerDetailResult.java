/*
 * Answer of getShopManagerDetail: a status ("200" is success), a message and the manager: role,
 * name, phone, user name and the stores in their charge.
 */
package com.galviren.yqm.net.result;

import java.util.List;

/**
 * Wraps one manager's detail behind a status string and a message. getData holds the manager and
 * is null when the answer carried none.
 */
public class ShopManagerDetailResult {
    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String roleId;
        private String roleName;
        private String name;
        private String phone;
        private String username;
        /**
         * Same element type as StoreListResult's data, so each store here also has the select
         * flag, which starts false and can be set directly.
         */
        private List<StoreListResult.DataBean> storeDetailVOList;

        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getUsername() {
            return username;
        }

        public List<StoreListResult.DataBean> getStoreDetailVOList() {
            return storeDetailVOList;
        }
    }
}
