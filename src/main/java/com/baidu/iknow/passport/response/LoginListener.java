package com.baidu.iknow.passport.response;

/**
 * 
 * 原生登录的一些回调集合.
 */
public interface LoginListener {
    
    /**
     * 
     * 点击登陆按钮时触发.
     */
    void onSubmit();

    /**
     * 
     * 登陆失败时回调.
     * @param errorCode
     * @param errorMsg
     */
    void onLoginFailed(int errorCode, String errorMsg);

    /**
     * 
     * 点击忘记密码时触发回调.
     * @return 是否已处理
     */
    boolean onForgetPassword();
}
