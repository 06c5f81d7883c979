/*
 * Extends BaseModel with a MakeViewPayParamV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class MakeViewPayParamV1Model extends BaseModel {

    public MakeViewPayParamV1Data data;
}
