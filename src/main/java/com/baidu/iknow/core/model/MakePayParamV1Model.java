/*
 * Extends BaseModel with a MakePayParamV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class MakePayParamV1Model extends BaseModel {

    public MakePayParamV1Data data;
}
