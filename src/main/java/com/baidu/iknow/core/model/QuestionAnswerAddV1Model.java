/*
 * Subclass of BaseModel that carries a QuestionAnswerAddV1Data object in its data field.
 */
package com.baidu.iknow.core.model;

public class QuestionAnswerAddV1Model extends BaseModel{

    public QuestionAnswerAddV1Data data;

}
