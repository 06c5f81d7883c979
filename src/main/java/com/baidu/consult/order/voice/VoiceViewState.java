/*
 * States a voice message view can be in: normal, downloading or playing.
 */
package com.baidu.consult.order.voice;

public enum VoiceViewState {
    NORMAL, DOWNLOADING, PLAYING
}
