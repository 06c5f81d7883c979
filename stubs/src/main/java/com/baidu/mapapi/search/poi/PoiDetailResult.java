// Stands in for the maker's map SDK (com.baidu.mapapi): details of one place (never asked for here).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
