/*
 * Holds a page of LiveRoomDetail entries plus an ongoing room id and its detail, with hasMore and
 * base.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class MyLiveListV1Data {

    public List<LiveRoomDetail> liveList;

    public String onGoingRoomId;

    public LiveRoomDetail onGoingRoomInfo;

    public boolean hasMore;

    public String base;
}
