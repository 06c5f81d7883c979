package com.baidu.iknow.core.model;

/**
 * Response model whose data field holds a QuestionListV2Data question page.
 */
public class QuestionListV2Model extends BaseModel {
    public QuestionListV2Data data;
}
