/*
 * Response model extending BaseModel that carries an ExpertWithdrawV1Data payload.
 */
package com.baidu.iknow.core.model;

public class ExpertWithdrawV1Model extends BaseModel {
    public ExpertWithdrawV1Data data;
}
