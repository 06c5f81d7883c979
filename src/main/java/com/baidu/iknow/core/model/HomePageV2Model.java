/*
 * Pairs BaseModel with the HomePageV2Data payload in its data field.
 */
package com.baidu.iknow.core.model;

public class HomePageV2Model extends BaseModel {

    public HomePageV2Data data;
}
