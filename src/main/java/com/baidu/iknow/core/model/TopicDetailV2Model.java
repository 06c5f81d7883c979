/*
 * Extends BaseModel with one data field typed as TopicDetailV2Data.
 */
package com.baidu.iknow.core.model;

public class TopicDetailV2Model extends BaseModel {
    public TopicDetailV2Data data;
}
