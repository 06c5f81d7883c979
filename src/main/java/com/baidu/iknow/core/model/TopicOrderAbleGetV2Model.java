/*
 * Extends BaseModel with one data field typed as TopicOrderAbleGetV2Data.
 */
package com.baidu.iknow.core.model;

public class TopicOrderAbleGetV2Model extends BaseModel {
    public TopicOrderAbleGetV2Data data;
}
