/*
 * Extends BaseModel with one data field typed as TopicDetailV1Data.
 */
package com.baidu.iknow.core.model;

public class TopicDetailV1Model extends BaseModel {
    public TopicDetailV1Data data;
}
