/*
 * Response model extending BaseModel that carries one ExpertAnswerListV1Data page.
 */
package com.baidu.iknow.core.model;

/**
 * 专家的"我回答的问题"
 * 
 */
public class ExpertAnswerListV1Model extends BaseModel {
    public ExpertAnswerListV1Data data;
}
