/*
 * Serializable callback receiving a uid, access token and social type.
 */
package com.baidu.iknow.passport.response;

import java.io.Serializable;

/**
 * 
  * 登陆成功的回调.
 */
public interface ILoginHandler extends Serializable {
    void login(String uid, String accessToken, int socialType);
}
