package com.baidu.iknow.core.model;

/**
 * 专家添加新话题，/v1/expert/addMis，返回基类的data即可
 *
 */
public class ExpertAddMisV1Model extends BaseModel {
    /**
     * Response model extending BaseModel, its payload left as a plain Object.
     */
    public Object data;
}
