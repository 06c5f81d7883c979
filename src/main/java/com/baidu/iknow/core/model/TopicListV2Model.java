/*
 * Extends BaseModel with one data field typed as TopicListV2Data.
 */
package com.baidu.iknow.core.model;

public class TopicListV2Model extends BaseModel {
    public TopicListV2Data data;
}
