/*
 * Extends BaseModel with a MyTopicListV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class MyTopicListV1Model extends BaseModel {

    public MyTopicListV1Data data;
}
