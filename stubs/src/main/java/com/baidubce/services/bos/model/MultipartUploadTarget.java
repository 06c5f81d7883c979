// Stand-in only (the cloud storage SDK has no such class): the bucket, key and upload id that the
// multipart upload's stand-in requests and answers share.
package com.baidubce.services.bos.model;

public abstract class MultipartUploadTarget {

    private final String bucketName;
    private final String key;
    private final String uploadId;

    protected MultipartUploadTarget(String bucketName, String key, String uploadId) {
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
