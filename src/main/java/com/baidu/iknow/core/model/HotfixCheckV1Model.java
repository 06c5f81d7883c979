/*
 * Extends BaseModel with a HotfixCheckV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class HotfixCheckV1Model extends BaseModel {

    public HotfixCheckV1Data data;
}
