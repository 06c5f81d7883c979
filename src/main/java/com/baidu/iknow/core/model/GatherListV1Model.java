/*
 * Response model extending BaseModel that carries one GatherListV1Data payload.
 */
package com.baidu.iknow.core.model;

public class GatherListV1Model extends BaseModel{
    public GatherListV1Data data;
}
