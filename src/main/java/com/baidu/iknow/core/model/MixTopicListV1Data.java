/*
 * Holds a page of TopicIntegrate entries along with hasMore and base.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class MixTopicListV1Data {

    public String base;
    public boolean hasMore;
    public List<TopicIntegrate> topicList;
}
