/*
 * Plain holder of message text, a userId and an int duration.
 */
package com.baidu.consult.video.model;

public class LiveMuteUserMsg {
    public String msg;
    public String userId;
    public int duration;
}
