/*
 * Extends BaseModel with a LimitFreeAbleGetV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class LimitFreeAbleGetV1Model extends BaseModel {

    public LimitFreeAbleGetV1Data data;
}
