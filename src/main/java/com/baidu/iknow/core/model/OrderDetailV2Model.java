/*
 * Subclass of BaseModel that carries an OrderDetailV2Data object in its data field.
 */
package com.baidu.iknow.core.model;

public class OrderDetailV2Model extends BaseModel {
    public OrderDetailV2Data data;
}
