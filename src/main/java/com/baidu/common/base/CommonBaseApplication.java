/*
 * Application base that puts itself in a static field during onCreate, so code without a Context
 * can reach it through getApp.
 */
package com.baidu.common.base;

import android.app.Application;

import com.baidu.iknow.hotupdate.application.BaseApplication;

/**
 * App基类
 *
 */

public class CommonBaseApplication extends BaseApplication {
  private static Application appInstance = null;

  @Override public void onCreate() {
    super.onCreate();
    initApplication(this);
  }

  /**
   * Returns null until onCreate or initApplication has run.
   */
  public static Application getApp() {
    return appInstance;
  }

  public static void initApplication(Application application) {
    appInstance = application;
  }
}
