/*
 * Response model extending BaseModel that carries one FavorListV2Data page.
 */
package com.baidu.iknow.core.model;

/**
 * 获取收藏列表接口，映射为model，作为返回结果，支持官方翻页。
 *
 */
public class FavorListV2Model extends BaseModel {
    public FavorListV2Data data;
}
