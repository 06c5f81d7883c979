/*
 * Service base whose onBind returns null, so clients cannot bind to it and can only start it.
 */
package com.baidu.common.base;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.baidu.iknow.hotupdate.service.BaseService;

public class CommonBaseService extends BaseService {

  @Nullable @Override public IBinder onBind(Intent intent) {
    return null;
  }


}
