/*
 * Holds a page of NewTopicBrief entries with hasMore and base.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class MyTopicListV1Data {

    public boolean hasMore;
    public String base;

    public List<NewTopicBrief> topicList;
}
