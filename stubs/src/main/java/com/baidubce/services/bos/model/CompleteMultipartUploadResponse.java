// Stand-in for the cloud storage SDK's CompleteMultipartUploadResponse (com.baidubce, not served by
// Maven Central): where the finished object is served.
package com.baidubce.services.bos.model;

public class CompleteMultipartUploadResponse {

    private final String bucketName;
    private final String key;
    private final String location;

    public CompleteMultipartUploadResponse(String bucketName, String key, String location) {
        this.bucketName = bucketName;
        this.key = key;
        this.location = location;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getKey() {
        return key;
    }

    public String getLocation() {
        return location;
    }
}
