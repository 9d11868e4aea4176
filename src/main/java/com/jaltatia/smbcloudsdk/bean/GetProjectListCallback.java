package com.jaltatia.smbcloudsdk.bean;

import java.util.ArrayList;

/**
 * projectCount is a separate argument, and nothing here ties it to projectList.size().
 */
public interface GetProjectListCallback {
    /**
     * @param errorCode       ： 错误码
     * @param projectList     ： 获取项目信息数据
     */
    void callback(int errorCode, ArrayList<SMBCloudSDKProjectBeanV2> projectList, int projectCount);
}
