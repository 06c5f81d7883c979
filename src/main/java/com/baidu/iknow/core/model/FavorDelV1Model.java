/*
 * Response model extending BaseModel that carries a FavorDelV1Data count payload.
 */
package com.baidu.iknow.core.model;

public class FavorDelV1Model extends BaseModel {
    public FavorDelV1Data data;
}
