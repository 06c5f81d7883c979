/*
 * Holds one list of TopicIntegrate entries and nothing else.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class SearchV1Data {
    public List<TopicIntegrate> topicList;
}
