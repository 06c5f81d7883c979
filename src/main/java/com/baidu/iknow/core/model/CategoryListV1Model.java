/*
 * Response model whose payload is a CategoryListV1Data list.
 */
package com.baidu.iknow.core.model;

public class CategoryListV1Model extends BaseModel {
    public CategoryListV1Data data;
}
