/*
 * Holds message text and a userId string as public fields.
 */
package com.baidu.consult.video.model;

public class LiveUnmuteUsrMsg {
    public String msg;
    public String userId;
}
