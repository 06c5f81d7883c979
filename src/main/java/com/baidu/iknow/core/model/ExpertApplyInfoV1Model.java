/*
 * BaseModel response whose data is an ExpertApplyInfoV1Data user-and-topics payload.
 */
package com.baidu.iknow.core.model;

/**
 * 进入专家申请页的数据
 *
 */
public class ExpertApplyInfoV1Model extends BaseModel {
    public ExpertApplyInfoV1Data data;
}
