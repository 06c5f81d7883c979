/*
 * Extends BaseModel with a MyOrderListWithTypeAndStatusV1Data payload named data.
 */
package com.baidu.iknow.core.model;

public class MyOrderListWithTypeAndStatusV1Model extends BaseModel {

    public MyOrderListWithTypeAndStatusV1Data data;
}
