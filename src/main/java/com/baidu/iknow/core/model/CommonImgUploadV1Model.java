/*
 * Response model whose payload is a CommonImgUploadV1Data.
 */
package com.baidu.iknow.core.model;

public class CommonImgUploadV1Model extends BaseModel {
    public CommonImgUploadV1Data data;
}
