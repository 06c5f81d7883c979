/*
 * Extends BaseModel with an untyped data field declared as Object.
 */
package com.baidu.iknow.core.model;

public class MsgClearV1Model extends BaseModel {

    public Object data;
}
