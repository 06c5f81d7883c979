/*
 * Holds one list of TopicOrderInfo entries named topicStatusList.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class TopicOrderAbleGetV1Data {
    public List<TopicOrderInfo> topicStatusList;
}
