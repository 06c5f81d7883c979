/*
 * Gates entry to the app on two runtime permissions, then routes to either the guide or the index
 * screen. startupFlow asks for six permissions when the two required ones are missing. Otherwise
 * it enters the app after a two-second delay. If the required ones are still missing after the
 * request, a dialog offers the settings screen or quitting. On return from settings, onResume runs
 * the flow again. enterApp compares the installed version name with the stored one to choose the
 * next screen.
 */
package com.baidu.consult.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.kv.KvCache;
import com.baidu.common.event.EventHandler;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.ConsultApplication;
import com.baidu.consult.R;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.atom.GuideActivityConfig;
import com.baidu.iknow.core.atom.IndexActivityConfig;

public class SplashActivity extends KsBaseActivity {

    /**
     * Holds the delayed enterApp call, which onDestroy clears.
     */
    private Handler handler = new Handler();

    /**
     * Set by jumpToSetting. onResume then re-runs the flow once, and only after that return.
     */
    private boolean returnedFromSettings = false;

    public static final int PERMISSIONS_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        startupFlow();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flow runs first and the flag is cleared afterwards. A second trip to settings from
        // the flow's dialog sets it again.
        if (returnedFromSettings) {
            startupFlow();
            returnedFromSettings = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending delayed enterApp, so it cannot launch a screen or finish this activity
        // after it is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. Only the two required permissions are re-checked, so
        // declining camera, location or audio still enters the app, with no delay.
        if (hasRequiredPermissions()) {
            enterApp();
        } else {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(SplashActivity.this);
            builder.setLayout(R.layout.custom_blue_alert_dialog);
            builder.setTitle("");
            builder.setMessage("请到设置-应用-问咖-权限中开启相关权限,以正常使用问咖功能");
            builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    jumpToSetting();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.create()
                    .show();
        }
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    public void jumpToSetting() {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
        returnedFromSettings = true;
    }

    private void startupFlow() {
        if (!hasRequiredPermissions()) {
            requestAllPermissions();
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    enterApp();
                }
            }, 2000);
        }
    }

    private void requestAllPermissions() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.RECORD_AUDIO}, PERMISSIONS_REQUEST_CODE);
    }

    private boolean hasRequiredPermissions() {
        // Only phone state and external storage are required, out of the six permissions
        // requested.
        String[] requiredPermissions = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void enterApp() {
        PackageManager manager = this.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            String newversion = info.versionName;
            String oldVersion = KvCache.getString("versionname", null);
            // When nothing is stored yet (first run) or the stored name differs, the new name is
            // saved and the guide opens. Otherwise the index opens. Both paths set the new-start
            // flag.
            if (newversion.equals(oldVersion)) {
                ConsultApplication.getInstance().setIsNewStart(true);
                IntentManager.launch(IndexActivityConfig.createConfig(this));
            } else {
                KvCache.putString("versionname", newversion);
                ConsultApplication.getInstance().setIsNewStart(true);
                IntentManager.launch(GuideActivityConfig.createConfig(this));
            }
            // If the package lookup fails, the exception is only printed and the splash screen
            // stays open.
            finish();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
