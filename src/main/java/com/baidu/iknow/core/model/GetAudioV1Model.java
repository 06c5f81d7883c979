/*
 * BaseModel response whose data stays an untyped Object payload.
 */
package com.baidu.iknow.core.model;

public class GetAudioV1Model extends BaseModel{
    public Object data;
}
