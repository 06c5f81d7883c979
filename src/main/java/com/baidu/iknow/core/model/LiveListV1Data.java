/*
 * Holds a page of LiveRoomBrief entries with hasMore and base, plus an ongoing room's id and its
 * LiveRoomDetail.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class LiveListV1Data {

    public String base;

    public String onGoingRoomId;

    public List<LiveRoomBrief> liveList;

    public boolean hasMore;

    public LiveRoomDetail onGoingRoomInfo;
}
