/*
 * Response model extending BaseModel that carries one FeedListV2Data page.
 */
package com.baidu.iknow.core.model;

/**
 * 动态列表网络model
 *
 */
public class FeedListV2Model extends BaseModel {
    public FeedListV2Data data;
}
