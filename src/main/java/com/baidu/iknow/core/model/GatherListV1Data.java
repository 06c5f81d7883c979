/*
 * Gathering page payload: a list of topic-and-creator pairs plus one banner.
 */
package com.baidu.iknow.core.model;

import java.util.List;

/**
 * 集合页列表
 *
 */
public class GatherListV1Data {
    public List<GatherTopicIntegrate> topicList;
    public BannerInfo banner;
}
