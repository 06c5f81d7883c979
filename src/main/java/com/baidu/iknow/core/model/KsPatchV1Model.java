/*
 * Extends BaseModel with a KsPatchV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class KsPatchV1Model extends BaseModel {

    public KsPatchV1Data data;
}
