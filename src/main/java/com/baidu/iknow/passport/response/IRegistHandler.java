/*
 * Serializable callback that takes a uid and password string pair.
 */
package com.baidu.iknow.passport.response;

import java.io.Serializable;

/**
 * 
  * 登陆成功后的回调.
 */
public interface IRegistHandler extends Serializable {
    void login(String uid, String pass);
}
