/*
 * Groups the second home-page payload: the V1 lists with NewTopicIntegrate topics, plus hot
 * repliers, questions and activities.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class HomePageV2Data {

    public List<HomePageBannerInfo> bannerList;
    public List<SectionItem> sectionList;
    public List<NewTopicIntegrate> topicList;
    public List<UserBrief> expertList;
    public List<UserBrief> hotReplierList;
    public List<QuestionInfoBrief> questionList;
    public List<ActivityItem> activityList;
}
