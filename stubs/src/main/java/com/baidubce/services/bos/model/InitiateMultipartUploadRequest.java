// Stand-in for the cloud storage SDK's InitiateMultipartUploadRequest (com.baidubce, not served by Maven Central).
package com.baidubce.services.bos.model;

public class InitiateMultipartUploadRequest {

    private final String bucketName;
    private final String key;

    public InitiateMultipartUploadRequest(String bucketName, String key) {
        this.bucketName = bucketName;
        this.key = key;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

}
