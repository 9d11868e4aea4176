/*
 * Represents one node of a nested tree that Gson parses. Each node holds its own id, its parent's
 * pid, a label and its sub-nodes in children, which are of the same type. This lets a whole
 * hierarchy load from one nested JSON object. Nothing here checks pid against the enclosing node,
 * or checks isLeaf against whether children is present.
 */
package com.galviren.yqm.net.result;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudyResourcesTree {
    @SerializedName("sort")
    private Integer sort;
    @SerializedName("isLeaf")
    private Boolean isLeaf;
    @SerializedName("isDisabled")
    private Boolean isDisabled;
    @SerializedName("id")
    private String id;
    @SerializedName("pid")
    private String pid;
    @SerializedName("label")
    private String label;
    @SerializedName("deptFullName")
    private String deptFullName;
    @SerializedName("children")
    private List<StudyResourcesTree> children;
    @SerializedName("type")
    private Integer type;
    @SerializedName("status")
    private Integer status;

    public List<StudyResourcesTree> getChildren() {
        return children;
    }

    public String getDeptFullName() {
        return deptFullName;
    }

    public Boolean getDisabled() {
        return isDisabled;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public Boolean getLeaf() {
        return isLeaf;
    }

    public String getPid() {
        return pid;
    }

    public Integer getSort() {
        return sort;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public void setChildren(List<StudyResourcesTree> children) {
        this.children = children;
    }

    public void setDeptFullName(String deptFullName) {
        this.deptFullName = deptFullName;
    }

    public void setDisabled(Boolean disabled) {
        isDisabled = disabled;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLeaf(Boolean leaf) {
        isLeaf = leaf;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }



}
