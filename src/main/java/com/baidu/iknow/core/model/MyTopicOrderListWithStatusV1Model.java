/*
 * Extends BaseModel with a MyTopicOrderListWithStatusV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class MyTopicOrderListWithStatusV1Model extends BaseModel {

    public MyTopicOrderListWithStatusV1Data data;
}
