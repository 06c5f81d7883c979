// Stand-in for the cloud storage SDK's BceClientException (com.baidubce, not served by Maven
// Central): the request could not reach the service.
package com.baidubce;

public class BceClientException extends RuntimeException {

    public BceClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
