/*
 * User-info edit response; its data is kept as a plain Object.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 编辑用户信息
 */
public class UserInfoEditV1Model extends BaseModel {

    public Object data;

}
