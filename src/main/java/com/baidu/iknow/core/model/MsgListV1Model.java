/*
 * Extends BaseModel with an MsgListV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class MsgListV1Model extends BaseModel {

    public MsgListV1Data data;
}
