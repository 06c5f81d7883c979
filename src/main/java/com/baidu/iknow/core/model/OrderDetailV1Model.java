/*
 * Subclass of BaseModel that carries an OrderDetailV1Data object in its data field.
 */
package com.baidu.iknow.core.model;

public class OrderDetailV1Model extends BaseModel {
    public OrderDetailV1Data data;
}
