package com.baidu.iknow.core.model;

/**
 * [网络请求] 用户个人中心数据
 */
public class UserCenterV1Data {

    /**
     * {@link UserDetail} 用户信息
     */
    public UserDetail userInfo;

    /**
     * 直播数量
     */
    public int liveCnt;

    /**
     * 视频数量
     */
    public int videoCnt;

    /**
     * 文章数量
     */
    public int articleCnt;

    /**
     * 话题数量
     */
    public int topicCnt;


}
