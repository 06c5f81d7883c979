/*
 * Extends BaseModel with a MyAnswerListV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class MyAnswerListV1Model extends BaseModel {

    public MyAnswerListV1Data data;
}
