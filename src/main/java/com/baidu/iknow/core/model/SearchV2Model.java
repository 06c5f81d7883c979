/*
 * Extends BaseModel with one data field typed as SearchV2Data.
 */
package com.baidu.iknow.core.model;

public class SearchV2Model extends BaseModel {
    public SearchV2Data data;
}
