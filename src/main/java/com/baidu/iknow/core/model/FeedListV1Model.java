/*
 * Response model extending BaseModel that wraps one FeedListV1Data page.
 */
package com.baidu.iknow.core.model;

/**
 * 动态列表网络model
 * 
 */
public class FeedListV1Model extends BaseModel {
    public FeedListV1Data data;
}
