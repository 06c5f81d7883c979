/*
 * Holds a TopicIntegrate list together with a base string and hasMore flag.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class TopicListV1Data {
    public List<TopicIntegrate> topicList;
    public String base;
    public boolean hasMore;
}
