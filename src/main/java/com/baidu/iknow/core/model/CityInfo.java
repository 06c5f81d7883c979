package com.baidu.iknow.core.model;

/**
 * [模型] 城市
 */
public class CityInfo {
    /**
     * 城市id
     */
    public int cityId;

    /**
     * 城市名
     */
    public String cityName;
}
