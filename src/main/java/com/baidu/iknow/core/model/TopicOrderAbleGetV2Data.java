/*
 * Holds one list of TopicOrderSimpleInfo entries named topicStatusList.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class TopicOrderAbleGetV2Data {
    public List<TopicOrderSimpleInfo> topicStatusList;
}
