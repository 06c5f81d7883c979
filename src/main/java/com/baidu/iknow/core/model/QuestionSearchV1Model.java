/*
 * Extends BaseModel with one data field typed as QuestionSearchV1Data.
 */
package com.baidu.iknow.core.model;

public class QuestionSearchV1Model extends BaseModel {
    public QuestionSearchV1Data data;
}
