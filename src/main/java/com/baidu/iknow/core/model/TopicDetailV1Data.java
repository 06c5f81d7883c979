/*
 * Pairs a TopicBrief with a UserBrief.
 */
package com.baidu.iknow.core.model;

public class TopicDetailV1Data {
    public TopicBrief topicInfo;
    public UserBrief userInfo;
}
