/*
 * Extends BaseModel with one data field typed as QuestionHotReplierListV1Data.
 */
package com.baidu.iknow.core.model;

public class QuestionHotReplierListV1Model extends BaseModel {
    public QuestionHotReplierListV1Data data;
}
