/*
 * Wraps a single message text string in a public field.
 */
package com.baidu.consult.video.model;

public class LiveStreamStartMsg {
    public String msg;
}
