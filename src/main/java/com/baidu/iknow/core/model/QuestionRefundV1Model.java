/*
 * Extends BaseModel with an untyped data field declared as Object.
 */
package com.baidu.iknow.core.model;

public class QuestionRefundV1Model extends BaseModel {
    public Object data;
}
