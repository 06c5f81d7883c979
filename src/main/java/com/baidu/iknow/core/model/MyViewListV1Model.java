/*
 * Subclass of BaseModel that carries a MyViewListV1Data object in its data field.
 */
package com.baidu.iknow.core.model;

public class MyViewListV1Model extends BaseModel {
    public MyViewListV1Data data;
}
