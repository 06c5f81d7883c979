/*
 * Response model whose payload is a CommonHelpPageV1Data.
 */
package com.baidu.iknow.core.model;

public class CommonHelpPageV1Model extends BaseModel {
    public CommonHelpPageV1Data data;
}
