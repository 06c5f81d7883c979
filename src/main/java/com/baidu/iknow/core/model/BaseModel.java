/*
 * Common response fields; isSuccess treats errNo 0 as success and any other value as failure.
 */
package com.baidu.iknow.core.model;

/**
 * base model
 */
public class BaseModel {
    public String name;
    public int errNo;
    public String errStr;
    public String cache;

    public boolean isSuccess() {
        return errNo == 0;
    }
}
