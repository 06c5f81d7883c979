/*
 * Extends BaseModel with one data field typed as TopicListV1Data.
 */
package com.baidu.iknow.core.model;

public class TopicListV1Model extends BaseModel {
    public TopicListV1Data data;
}
