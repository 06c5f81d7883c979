/*
 * Response model extending BaseModel whose payload stays an untyped Object data field.
 */
package com.baidu.iknow.core.model;

public class DelArticleV1Model extends BaseModel {
    public Object data;
}
