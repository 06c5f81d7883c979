package com.baidu.iknow.core.model;

/**
 * [模型] 添加视频的数据
 */
public class VideoAddV1Data {

    /**
     * 视频id
     */
    public String videoId;

}
