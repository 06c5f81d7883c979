package com.baidu.iknow.core.model;

import java.util.List;

/**
 * 进入专家申请页的数据
 *
 */
public class ExpertApplyInfoV2Data {
    /**
     * 用户基本信息
     */
    public UserDetail userInfo;
    /**
     * 专家申请-擅长话题内容
     */
    public List<NewTopicBrief> topicList;
}
