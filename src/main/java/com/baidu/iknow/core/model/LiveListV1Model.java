/*
 * Extends BaseModel with a LiveListV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class LiveListV1Model extends BaseModel {

    public LiveListV1Data data;
}
