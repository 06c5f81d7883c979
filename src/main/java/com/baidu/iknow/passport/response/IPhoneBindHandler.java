package com.baidu.iknow.passport.response;

import java.io.Serializable;

import com.baidu.iknow.passport.view.PassportViewMarker;

/**
 * 
  * 手机验证的回调请求类.
 */
public interface IPhoneBindHandler extends Serializable {
    
    /**
     * 
     * 绑定手机时校验输入的vcode.
     * @param phone
     * @param vcode
     * @param phoneBindActivity
     */
    void bindPhone(String phone, String vcode,
        PassportViewMarker phoneBindActivity);

    /**
     * 
     * 绑定失败后回调.
     */
    void phoneBindFailed();
    
    /**
     * 
     * 绑定成功后回调.
     */
    void phoneBindSuccess();
    
    /**
     * 
     * 获取验证码.
     * @param phoneNumber
     * @param phoneBindActivity
     */
    void sendVerifyVCode(String phoneNumber,
        PassportViewMarker phoneBindActivity);
}
