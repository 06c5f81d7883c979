/*
 * Extends BaseModel with one data field typed as QuestionListV1Data.
 */
package com.baidu.iknow.core.model;

public class QuestionListV1Model extends BaseModel {
    public QuestionListV1Data data;
}
