/*
 * Extends BaseModel with one data field typed as TopicAddMisV1Data.
 */
package com.baidu.iknow.core.model;

public class TopicAddMisV1Model extends BaseModel {
    public TopicAddMisV1Data data;
}
