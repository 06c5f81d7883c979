/*
 * Extends BaseModel with a MixTopicListV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class MixTopicListV1Model extends BaseModel {

    public MixTopicListV1Data data;
}
