/*
 * Extends BaseModel with one data field typed as QuestionSuggestReplierV1Data.
 */
package com.baidu.iknow.core.model;

public class QuestionSuggestReplierV1Model extends BaseModel {
    public QuestionSuggestReplierV1Data data;
}
