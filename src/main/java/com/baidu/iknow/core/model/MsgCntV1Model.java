/*
 * Extends BaseModel with an MsgCntV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class MsgCntV1Model extends BaseModel {

    public MsgCntV1Data data;
}
