package com.baidu.iknow.core.model;

import java.util.List;

/**
 * 进入专家申请页的数据
 *
 */
public class ExpertApplyInfoV1Data {
    /**
     * 用户基本信息
     */
    public UserDetail userInfo;
    /**
     * 特长话题清单
     */
    public List<TopicBrief> topicList;
}
