package com.jaltatia.smbcloudsdk.bean;

import java.util.ArrayList;

/**
 * Has one abstract method; the enterprise list and the error code arrive together in the same
 * call.
 */
public interface GetEnterpriseListCallback {
    /**
     *
     * @param errorCode         ： 错误码
     * @param enterpriseList    ： 获取企业信息数据
     */
    void callback(int errorCode, ArrayList<SMBCloudSDKEnterpriseBeanV1> enterpriseList);
}
