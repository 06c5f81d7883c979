/*
 * Response model whose payload is an AntiSpamV1Data holding one string.
 */
package com.baidu.iknow.core.model;

public class AntiSpamV1Model extends BaseModel {
    public AntiSpamV1Data data;
}
