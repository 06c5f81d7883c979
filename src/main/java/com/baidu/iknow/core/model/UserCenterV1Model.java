/*
 * Response carrying UserCenterV1Data: the user detail plus content counts.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户个人中心模型
 */
public class UserCenterV1Model extends BaseModel {

    public UserCenterV1Data data;

}
