/*
 * Response model whose payload is a CityListV1Data list.
 */
package com.baidu.iknow.core.model;

public class CityListV1Model extends BaseModel {
    public CityListV1Data data;
}
