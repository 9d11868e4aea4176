/*
 * Mutable holder for a role's id, name, type, uniqueSign and user list, filled either through the
 * five-argument constructor or through setters.
 */
package com.galviren.yqm.net.result;

import java.util.ArrayList;
import java.util.List;

public class RoleResult {

    private String roleId;
    private String name;
    private String type;
    private String uniqueSign;
    /**
     * Is an empty list only after the no-argument constructor; the five-argument constructor and
     * setUsers replace it, null included.
     */
    private List<StoreUserResult> users = new ArrayList<>();

    /**
     * Takes uniqueSign before type, which is the reverse of the field order; swapping two String
     * arguments still compiles.
     */
    public RoleResult(String roleId, String name, String uniqueSign, String type, List<StoreUserResult> users) {
        this.roleId = roleId;
        this.name = name;
        this.uniqueSign = uniqueSign;
        this.type = type;
        this.users = users;
    }

    public RoleResult() {
    }

    public String getRoleId() {
        return roleId;
    }

    /**
     * The accessor pair is named roleName while the field is name, so field-based reflection sees
     * name and accessor-based reflection sees roleName.
     */
    public String getRoleName() {
        return name;
    }


    public String getType() {
        return type;
    }

    public String getUniqueSign() {
        return uniqueSign;
    }

    public List<StoreUserResult> getUsers() {
        return users;
    }


    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUniqueSign(String uniqueSign) {
        this.uniqueSign = uniqueSign;
    }

    public void setUsers(List<StoreUserResult> users) {
        this.users = users;
    }
}
