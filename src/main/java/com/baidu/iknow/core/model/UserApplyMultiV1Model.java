/*
 * Response model whose data field carries a UserApplyMultiV1Data order id.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户批量申请模型
 */
public class UserApplyMultiV1Model extends BaseModel {

    public UserApplyMultiV1Data data;

}
