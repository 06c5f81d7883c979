// Stand-in for the cloud storage SDK's CompleteMultipartUploadRequest (com.baidubce, not served by
// Maven Central).
package com.baidubce.services.bos.model;

import java.util.List;

public class CompleteMultipartUploadRequest {

    private final String bucketName;
    private final String key;
    private final String uploadId;
    private final List<PartETag> partETags;

    public CompleteMultipartUploadRequest(String bucketName, String key, String uploadId, List<PartETag> partETags) {
        this.bucketName = bucketName;
        this.key = key;
        this.uploadId = uploadId;
        this.partETags = partETags;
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

    public List<PartETag> getPartETags() {
        return partETags;
    }
}
