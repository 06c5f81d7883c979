/*
 * Extends BaseModel with one data field typed as TopicOrderAbleGetV1Data.
 */
package com.baidu.iknow.core.model;

public class TopicOrderAbleGetV1Model extends BaseModel {
    public TopicOrderAbleGetV1Data data;
}
