// Stand-in for the cloud storage SDK's CompleteMultipartUploadRequest (com.baidubce, not served by
// Maven Central).
package com.baidubce.services.bos.model;

import java.util.List;

public class CompleteMultipartUploadRequest extends MultipartUploadTarget {

    private final List<PartETag> partETags;

    public CompleteMultipartUploadRequest(String bucketName, String key, String uploadId, List<PartETag> partETags) {
        super(bucketName, key, uploadId);
        this.partETags = partETags;
    }

    public List<PartETag> getPartETags() {
        return partETags;
    }
}
