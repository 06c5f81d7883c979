/*
 * BaseModel response whose data is a single ExpertWalletV1Data wallet payload.
 */
package com.baidu.iknow.core.model;

/**
 * 查看专家钱包，/v1/expert/wallet，返回业务数据data。
 * 
 */
public class ExpertWalletV1Model extends BaseModel {
    public ExpertWalletV1Data data;
}
