// Stand-in for the social share SDK's error type (com.baidu.cloudsdk), which no registry serves.
package com.baidu.cloudsdk;

/** A failed share. */
public class BaiduException extends Exception {
    public BaiduException(String message) {
        super(message);
    }
}
