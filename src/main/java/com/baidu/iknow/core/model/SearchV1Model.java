/*
 * Extends BaseModel with one data field typed as SearchV1Data.
 */
package com.baidu.iknow.core.model;

public class SearchV1Model extends BaseModel {
    public SearchV1Data data;
}
