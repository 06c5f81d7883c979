/*
 * Response model whose payload is an AppInfoV1Data with prices and sections.
 */
package com.baidu.iknow.core.model;

public class AppInfoV1Model extends BaseModel {
    public AppInfoV1Data data;
}
