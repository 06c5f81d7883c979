/*
 * Introduction-edit response; its data is kept as a plain Object.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户编辑介绍
 */
public class UserEditIntroductionV1Model extends BaseModel {

    public Object data;

}
