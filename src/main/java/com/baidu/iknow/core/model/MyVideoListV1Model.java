/*
 * Subclass of BaseModel that carries a MyVideoListV1Data object in its data field.
 */
package com.baidu.iknow.core.model;

public class MyVideoListV1Model extends BaseModel {

    public MyVideoListV1Data data;
}
