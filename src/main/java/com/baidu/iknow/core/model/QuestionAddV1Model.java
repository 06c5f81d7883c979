/*
 * Subclass of BaseModel that carries a QuestionAddV1Data object in its data field.
 */
package com.baidu.iknow.core.model;

public class QuestionAddV1Model extends BaseModel {

    public QuestionAddV1Data data;
}
