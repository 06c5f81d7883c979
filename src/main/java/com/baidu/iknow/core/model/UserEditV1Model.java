/*
 * Answerer-edit response; its data is kept as a plain Object.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 编辑答主信息
 */
public class UserEditV1Model extends BaseModel {

    public Object data;

}
