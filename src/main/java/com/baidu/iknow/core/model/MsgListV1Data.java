/*
 * Holds a page of MsgItem entries with unreadCnt, base and hasMore.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class MsgListV1Data {

    public int unreadCnt;
    public String base;
    public boolean hasMore;
    public List<MsgItem> msgList;
}
