package com.baidu.iknow.core.model;

/**
 * [回应] 添加视频响应模型
 */
public class VideoAddV1Model extends BaseModel {

    /**
     * 添加视频的数据
     */
    public VideoAddV1Data data;

}
