/*
 * Groups a LiveRoomDetail, a UserBrief and an integer userRole in one object.
 */
package com.baidu.iknow.core.model;

public class RoomInfoV1Data {
    public LiveRoomDetail roomInfo;
    public UserBrief userInfo;
    public int userRole;
}
