/*
 * Callback reporting which social login type the user picked, as an int.
 */
package com.baidu.iknow.passport.response;

/**
 * 
  * 选择第三方登陆类型的回调.
 */
public interface SocialTypeListener  {
    void onSocialTypeSelected(int socialType);
}
