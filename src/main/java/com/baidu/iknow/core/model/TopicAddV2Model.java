package com.baidu.iknow.core.model;

/**
 * Response model whose data field holds the new topic's TopicAddV2Data.
 */
public class TopicAddV2Model extends BaseModel {
    public TopicAddV2Data data;
}
