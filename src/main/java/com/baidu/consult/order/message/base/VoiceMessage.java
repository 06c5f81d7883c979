package com.baidu.consult.order.message.base;

/**
 * Base for sent and received voice rows, which have cType 3.
 */
public class VoiceMessage extends Message2 {
    /** 1 while the voice plays, 0 otherwise. */
    public int playStatus;
    public int audioTime;

}
