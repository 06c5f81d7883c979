/*
 * BaseModel response whose data is a FavorAddV1Data count payload.
 */
package com.baidu.iknow.core.model;

/**
 * /v1/favor/add
 * 
 */
public class FavorAddV1Model extends BaseModel {
    public FavorAddV1Data data;
}
