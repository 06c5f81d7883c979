/*
 * Extends BaseModel with one data field typed as TopicAddV1Data.
 */
package com.baidu.iknow.core.model;

public class TopicAddV1Model extends BaseModel {
    public TopicAddV1Data data;
}
