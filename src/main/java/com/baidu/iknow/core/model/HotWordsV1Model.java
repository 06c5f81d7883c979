/*
 * Extends BaseModel with a HotWordsV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class HotWordsV1Model extends BaseModel {

    public HotWordsV1Data data;
}
