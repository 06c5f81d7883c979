/*
 * Holds a NewTopicIntegrate list together with a base string and hasMore flag.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class SearchV2Data {
    public List<NewTopicIntegrate> topicList;
    public String base;
    public boolean hasMore;
}
