/*
 * Receives loaded project lists through onLoadProjects and a final error code through onFinish.
 */
package com.jaltatia.smbcloudsdk.bean;

import java.util.ArrayList;

public interface ProjectLoaderCallback {
    void onLoadProjects(ArrayList<SMBCloudSDKProjectBean> projectItemList);

    /**
     *
     * @param err error code
     */
    void onFinish(int err);
}
