/*
 * One page of MixTypeForVideoItem entries, plus the paging field base and hasMore.
 */
package com.baidu.iknow.core.model;

import java.util.List;

/**
 * 专家的视频列表
 * 
 */
public class ExpertVideoListV1Data {
    public String base;
    public boolean hasMore;
    /**
     * 内容列表
     */
    public List<MixTypeForVideoItem> itemList;
}
