/*
 * Plain holder for an admin message: msg, newMsg and userName fields.
 */
package com.baidu.consult.video.model;

public class LiveAdminMsg {
    public String msg;
    public String newMsg;
    public String userName;
}
