// Stand-in for the cloud storage SDK's PartETag (com.baidubce, not served by Maven Central): a part's
// number and the MD5 of its bytes.
package com.baidubce.services.bos.model;

public class PartETag {

    private final int partNumber;
    private final String eTag;

    public PartETag(int partNumber, String eTag) {
        this.partNumber = partNumber;
        this.eTag = eTag;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public String getETag() {
        return eTag;
    }
}
