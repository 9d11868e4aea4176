/*
 * Answer of ossInfo: where uploads go, the storage's endpoint and the bucket in it.
 */
package com.galviren.yqm.net.result;

public class OssResult {
    private String endpoint;
    private String bucketName;

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }
}
