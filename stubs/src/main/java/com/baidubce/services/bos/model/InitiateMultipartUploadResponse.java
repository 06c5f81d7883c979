// Stand-in for the cloud storage SDK's InitiateMultipartUploadResponse (com.baidubce, not served by
// Maven Central).
package com.baidubce.services.bos.model;

public class InitiateMultipartUploadResponse {

    private final String bucketName;
    private final String key;
    private final String uploadId;

    public InitiateMultipartUploadResponse(String bucketName, String key, String uploadId) {
        this.bucketName = bucketName;
        this.key = key;
        this.uploadId = uploadId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public String getUploadId() {
        return uploadId;
    }
}
