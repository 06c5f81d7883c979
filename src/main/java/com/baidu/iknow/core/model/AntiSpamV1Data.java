/*
 * Response payload holding a single string in its data field.
 */
package com.baidu.iknow.core.model;

public class AntiSpamV1Data {
    /**
     * 反欺诈token
     */
    public String data;
}
