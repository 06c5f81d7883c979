/*
 * Batch-edit response; its data is kept as a plain Object.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户批量编辑
 */
public class UserEditMultiV1Model extends BaseModel {

    public Object data;

}
