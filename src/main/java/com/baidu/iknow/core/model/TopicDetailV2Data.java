/*
 * Pairs a NewTopicBrief with a UserDetail.
 */
package com.baidu.iknow.core.model;

public class TopicDetailV2Data {
    public NewTopicBrief topicInfo;
    public UserDetail userInfo;
}
