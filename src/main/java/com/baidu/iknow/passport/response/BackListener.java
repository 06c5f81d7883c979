package com.baidu.iknow.passport.response;

/**
 * 
  * 返回按钮监听器.
 */
public interface BackListener {
    
    /**
     * 
     * 返回按钮回调.
     */
    void onBack();
}
