// Stand-in for the cloud storage SDK's AbortMultipartUploadRequest (com.baidubce, not served by Maven Central).
package com.baidubce.services.bos.model;

public class AbortMultipartUploadRequest {

    private final String bucketName;
    private final String key;
    private final String uploadId;

    public AbortMultipartUploadRequest(String bucketName, String key, String uploadId) {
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
