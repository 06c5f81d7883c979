/*
 * Callback the passport web layout invokes when its page closes.
 */
package com.baidu.iknow.passport.response;

/**
 * 
  * 页面结束时的回调.
 */
public interface CloseListener {
    void onClose();
}
