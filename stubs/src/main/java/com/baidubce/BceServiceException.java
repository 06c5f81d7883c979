// Stand-in for the cloud storage SDK's BceServiceException (com.baidubce, not served by Maven
// Central): the service answered with an error code.
package com.baidubce;

/**
 * Unlike the real SDK, where this class extends BceClientException, this stub extends
 * RuntimeException directly, so a catch of BceClientException does not catch it.
 */
public class BceServiceException extends RuntimeException {

    private final String errorCode;

    public BceServiceException(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
