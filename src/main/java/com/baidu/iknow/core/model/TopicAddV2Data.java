package com.baidu.iknow.core.model;

/**
 * Add result carrying the topicId returned by the server.
 */
public class TopicAddV2Data {

    public String topicId;

}
