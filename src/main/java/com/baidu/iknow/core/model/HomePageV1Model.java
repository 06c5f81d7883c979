/*
 * Wraps HomePageV1Data as the data payload of a BaseModel subclass.
 */
package com.baidu.iknow.core.model;

public class HomePageV1Model extends BaseModel {

    public HomePageV1Data data;
}
