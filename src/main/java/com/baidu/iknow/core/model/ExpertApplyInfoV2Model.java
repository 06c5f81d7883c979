/*
 * BaseModel response carrying an ExpertApplyInfoV2Data payload with NewTopicBrief topics.
 */
package com.baidu.iknow.core.model;

/**
 * 进入专家申请页的数据
 *
 */
public class ExpertApplyInfoV2Model extends BaseModel {
    public ExpertApplyInfoV2Data data;
}
