/*
 * Holds only the topicId string in a single field.
 */
package com.baidu.iknow.core.model;

public class TopicAddV1Data {
    public String topicId;
}
