/*
 * Base activity that lets one screen close every other one. Each instance listens for a
 * process-local exit broadcast from onCreate to onDestroy. exitApp sends that broadcast to every
 * live instance.
 */
package com.baidu.common.base;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.baidu.iknow.hotupdate.activity.BaseActivity;

public class CommonBaseActivity extends BaseActivity {

  private BroadcastReceiver receiver;

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs the registration in onCreate; without it the broadcast manager would keep referencing
    // the receiver, which was built with this activity.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    receiver = new ExitBroadcastReceiver(this);
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver,
        new IntentFilter("com.baidu.iknow.action.exit"));
  }

  public void exitApp() {
    LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.baidu.iknow.action.exit"));
  }
}
