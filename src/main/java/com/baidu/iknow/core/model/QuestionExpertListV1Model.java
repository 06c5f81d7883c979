/*
 * Subclass of BaseModel that carries a QuestionExpertListV1Data object in its data field.
 */
package com.baidu.iknow.core.model;

public class QuestionExpertListV1Model extends BaseModel {

    public QuestionExpertListV1Data data;

}
