/*
 * Holds message text plus a videoSrc string, both public fields.
 */
package com.baidu.consult.video.model;

public class LiveStreamCloseMsg {
    public String msg;
    public String videoSrc;
}
