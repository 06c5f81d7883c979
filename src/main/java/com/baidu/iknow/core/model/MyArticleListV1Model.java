/*
 * Extends BaseModel with a MyArticleListV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class MyArticleListV1Model extends BaseModel {

    public MyArticleListV1Data data;
}
