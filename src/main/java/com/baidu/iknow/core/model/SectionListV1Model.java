/*
 * Extends BaseModel with one data field typed as SectionListV1Data.
 */
package com.baidu.iknow.core.model;

public class SectionListV1Model extends BaseModel {
    public SectionListV1Data data;
}
