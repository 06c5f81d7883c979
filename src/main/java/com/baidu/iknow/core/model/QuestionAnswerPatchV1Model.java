/*
 * Subclass of BaseModel that carries a QuestionAnswerPatchV1Data object in its data field.
 */
package com.baidu.iknow.core.model;

public class QuestionAnswerPatchV1Model  extends BaseModel {
    public QuestionAnswerPatchV1Data data;
}
