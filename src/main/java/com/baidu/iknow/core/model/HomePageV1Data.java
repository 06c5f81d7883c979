/*
 * Groups the home page's banner, section, topic and expert lists as plain public fields.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class HomePageV1Data {

    public List<HomePageBannerInfo> bannerList;
    public List<SectionItem> sectionList;
    public List<TopicIntegrate> topicList;
    public List<UserBrief> expertList;
}
