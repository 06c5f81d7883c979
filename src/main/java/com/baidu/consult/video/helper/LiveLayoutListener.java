package com.baidu.consult.video.helper;

/**
 * Told by LayoutController when the soft keyboard comes up or goes away over the live room.
 */
public interface LiveLayoutListener {

    void onKeyboardShow();

    void onKeyboardHide();
}
