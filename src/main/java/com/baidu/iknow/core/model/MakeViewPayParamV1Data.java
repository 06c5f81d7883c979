/*
 * Holds a single payParam string.
 */
package com.baidu.iknow.core.model;

public class MakeViewPayParamV1Data {

    public String payParam;
}
