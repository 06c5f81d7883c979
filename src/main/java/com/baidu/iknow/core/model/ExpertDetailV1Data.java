package com.baidu.iknow.core.model;

import java.util.List;

/**
 * 获取专家详情
 * 
 */
public class ExpertDetailV1Data {
    /**
     * 专家信息
     */
    public UserDetail expertInfo;
    /**
     * 专家话题
     */
    public List<TopicIntegrate> topicList;
    /**
     * 该专家的文章评论
     */
    public List<CommentIntegrate> commentList;
    /**
     * 折叠的首部
     */
    public boolean briefCollapsed;
    /**
     * 是否已收藏 true：已收藏 false：未收藏
     */
    public boolean favorMarked;


}
