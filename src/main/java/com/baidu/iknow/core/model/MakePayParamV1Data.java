/*
 * Holds an integer payType and the payParam string returned with it.
 */
package com.baidu.iknow.core.model;

public class MakePayParamV1Data {

    public int payType;
    public String payParam;
}
