/*
 * Extends BaseModel with a MyQuestionListV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class MyQuestionListV1Model extends BaseModel {

    public MyQuestionListV1Data data;
}
