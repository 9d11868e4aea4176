/*
 * Request body of saveShopManager (a new manager: contact, role, name and stores) and
 * updateShopManger (a manager edited: phone, role, stores and their user id).
 */
package com.galviren.yqm.net.body;

import java.util.List;

public class SaveShopBody {
    private String phone;
    private String roleId;
    private String name;
    private List<String> storeIds;
    private String userId;

    public SaveShopBody() {
    }

    public SaveShopBody(String phone, String roleId, String name, List<String> storeIds) {
        this.phone = phone;
        this.roleId = roleId;
        this.name = name;
        this.storeIds = storeIds;
    }

    public SaveShopBody(String phone, String roleId, List<String> storeIds, String userId) {
        this.phone = phone;
        this.roleId = roleId;
        this.storeIds = storeIds;
        this.userId = userId;
    }
}
