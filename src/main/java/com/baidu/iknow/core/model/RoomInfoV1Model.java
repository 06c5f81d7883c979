/*
 * Extends BaseModel with one data field typed as RoomInfoV1Data.
 */
package com.baidu.iknow.core.model;

public class RoomInfoV1Model extends BaseModel {
    public RoomInfoV1Data data;
}
