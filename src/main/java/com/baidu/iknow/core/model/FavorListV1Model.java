/*
 * Response model extending BaseModel that wraps one FavorListV1Data page.
 */
package com.baidu.iknow.core.model;

/**
 * 获取收藏列表接口，映射为model，作为返回结果，支持官方翻页。
 * 
 */
public class FavorListV1Model extends BaseModel {
    public FavorListV1Data data;
}
