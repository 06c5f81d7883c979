/*
 * Subclass of BaseModel that carries a QuestionExpertSearchV1Data object in its data field.
 */
package com.baidu.iknow.core.model;

public class QuestionExpertSearchV1Model extends BaseModel{
    public QuestionExpertSearchV1Data data;
}
