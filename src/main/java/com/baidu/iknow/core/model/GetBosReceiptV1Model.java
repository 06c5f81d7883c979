/*
 * Response model extending BaseModel that carries a GetBosReceiptV1Data credential payload.
 */
package com.baidu.iknow.core.model;

/**
 * 获取bos凭证
 *
 */
public class GetBosReceiptV1Model extends BaseModel {

    public GetBosReceiptV1Data data;

}
