// Stand-in for the cloud storage SDK's AbortMultipartUploadRequest (com.baidubce, not served by Maven Central).
package com.baidubce.services.bos.model;

public class AbortMultipartUploadRequest extends MultipartUploadTarget {

    public AbortMultipartUploadRequest(String bucketName, String key, String uploadId) {
        super(bucketName, key, uploadId);
    }
}
