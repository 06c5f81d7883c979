/*
 * Response model whose payload is an AudioSendV1Data send result.
 */
package com.baidu.iknow.core.model;

public class AudioSendV1Model extends BaseModel {
    public AudioSendV1Data data;
}
