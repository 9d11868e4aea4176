/*
 * Gson model that carries a project id under the JSON key "projectId". It has no getter.
 */
package com.jaltatia.smbcloudsdk;

import com.google.gson.annotations.SerializedName;

/**
 * 描述 : 项目信息
 */
public final class ProjectInfo {
    @SerializedName("projectId")
    private String projectId;

    public ProjectInfo(String projectId) {
        this.projectId = projectId;
    }
}
