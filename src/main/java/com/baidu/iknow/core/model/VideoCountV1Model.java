/*
 * Play-count response whose data stays an untyped Object.
 */
package com.baidu.iknow.core.model;

/**
 * [网络请求] 视频播放统计
 */
public class VideoCountV1Model extends BaseModel {

    public Object data;

}
