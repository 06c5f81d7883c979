/*
 * Plain public-field holder for a VideoBrief list, with a base string and a hasMore flag.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class MyVideoListV1Data {

    public String base;

    public boolean hasMore;

    public List<VideoBrief> videoList;

}
