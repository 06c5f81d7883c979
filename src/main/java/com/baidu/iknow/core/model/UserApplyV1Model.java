/*
 * Response model that types its data field as UserApplyV1Data.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户申请模型
 */
public class UserApplyV1Model extends BaseModel {

    public UserApplyV1Data data;

}
