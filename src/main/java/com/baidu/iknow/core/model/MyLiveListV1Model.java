/*
 * Extends BaseModel with a MyLiveListV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class MyLiveListV1Model extends BaseModel {

    public MyLiveListV1Data data;
}
