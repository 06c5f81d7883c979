// Stand-in for the cloud storage SDK's InitiateMultipartUploadResponse (com.baidubce, not served by
// Maven Central).
package com.baidubce.services.bos.model;

public class InitiateMultipartUploadResponse extends MultipartUploadTarget {

    public InitiateMultipartUploadResponse(String bucketName, String key, String uploadId) {
        super(bucketName, key, uploadId);
    }
}
