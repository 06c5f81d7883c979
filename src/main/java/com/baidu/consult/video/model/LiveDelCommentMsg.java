/*
 * Carries only a msgId string as a plain public field.
 */
package com.baidu.consult.video.model;

public class LiveDelCommentMsg {
    public String msgId;
}
