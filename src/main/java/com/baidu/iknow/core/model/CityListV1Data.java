/*
 * Payload holding a list of city entries.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class CityListV1Data {
        public List<CityInfo> list;
}
