// Stand-in for the cloud storage SDK's UploadPartResponse (com.baidubce, not served by Maven Central).
package com.baidubce.services.bos.model;

public class UploadPartResponse {

    private final PartETag partETag;

    public UploadPartResponse(PartETag partETag) {
        this.partETag = partETag;
    }

    public PartETag getPartETag() {
        return partETag;
    }
}
