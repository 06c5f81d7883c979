/*
 * Subclass of BaseModel that carries a QuestionDetailV1Data object in its data field.
 */
package com.baidu.iknow.core.model;

public class QuestionDetailV1Model extends BaseModel {

    public QuestionDetailV1Data data;

}
