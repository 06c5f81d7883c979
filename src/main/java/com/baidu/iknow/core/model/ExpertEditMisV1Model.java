/*
 * BaseModel response returning only an untyped Object as data.
 */
package com.baidu.iknow.core.model;

/**
 * 专家编辑话题，/v1/expert/editMis/，返回基类的data即可
 * 
 */
public class ExpertEditMisV1Model extends BaseModel {
    public Object data;
}
