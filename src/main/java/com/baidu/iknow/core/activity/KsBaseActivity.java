/*
 * Base activity that wires each screen into shared services. On create it registers the subclass's
 * event handler and fills intent extras into the activity's fields, and on destroy it unregisters
 * the handler. Pause and resume switch the shared toast instance, the crash-report hook and the
 * statistics hook together. It also offers toast helpers, default error handlers that show server
 * or network messages, and one reusable blocking waiting dialog. Its permission helper keeps a
 * single pending callback in mCallback until the system answer arrives in
 * onRequestPermissionsResult.
 */
package com.baidu.iknow.core.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.AppContext;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.widgets.ToastUtils;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.common.widgets.dialog.core.WaitingDialog;
import com.baidu.consult.core.R;
import com.baidu.crabsdk.CrabSDK;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.util.ScreenUtils;
import com.baidu.iknow.yap.core.ExtraInjectorRegistry;
import com.baidu.net.NetResult;

import java.util.List;

public abstract class KsBaseActivity extends KsRxAppCompatActivity {

    protected EventHandler mEventHandler;
    protected ToastUtils mCommonToast;

    /**
     * Created lazily by showWaitingDialog and set back to null on dismiss, so at most one waiting
     * dialog is held at a time.
     */
    private WaitingDialog waitingDialog;

    /**
     * Non-null only while a permission request is pending; every path that delivers a result
     * clears it.
     */
    protected PermissionCallback mCallback;

    static final public int PERMISSIONS_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dark status-bar text is applied only on Android 6.0 (API 23) and later, and only when
        // the manufacturer string equals "Xiaomi".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ObjectUtils.safeEquals(Build.MANUFACTURER, "Xiaomi")) {
                ScreenUtils.setStatusBarDarkMode(this, true);
            }
        }
        // The subclass supplies the handler; a null return skips registration here and the
        // matching unregister in onDestroy.
        mEventHandler = getEventHandler();
        if (mEventHandler != null) {
            mEventHandler.register();
        }
        mCommonToast = ToastUtils.getInstance();

        // Extras are injected after super.onCreate but before the subclass's own onCreate code
        // continues, so subclass fields filled from the intent are ready when that code reads
        // them.
        ExtraInjectorRegistry.getInstance().injectExtras(this, getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity that receives a new intent gets its extras injected again, overwriting
        // fields filled earlier.
        ExtraInjectorRegistry.getInstance().injectExtras(this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mEventHandler != null) {
            mEventHandler.unregister();
        }
    }

    public abstract EventHandler getEventHandler();

    @Override
    public void onPause() {
        super.onPause();
        // CrabSDK统计
        CrabSDK.onPause(this);
        // The shared toast instance is destroyed on pause and re-enabled on resume, which ties
        // toasts to the activity in the foreground.
        mCommonToast.destroy();
        StatLog.onActivityPause(this);
        // debugFlag is true while the activity is paused and false while it is resumed.
        AppContext.debugFlag = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // CrabSDK统计
        CrabSDK.onResume(this);
        mCommonToast.enable();
        StatLog.onActivityResume(this);
        AppContext.debugFlag = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void showToast(String msg) {
        mCommonToast.show(msg);
    }

    public void showToast(int resId) {
        mCommonToast.show(resId);
    }

    public void showLongToast(String msg) {
        mCommonToast.showLong(msg);
    }

    public void showLongToast(int resId) {
        mCommonToast.showLong(resId);
    }

    public void onNetWorkError(ErrorCode errno) {
        showToast(errno.getErrorInfo());
    }

    /**
     * Prefers the server's errStr from the parsed model and falls back to the transport error's
     * message; nothing is shown when both are null.
     */
    public void onDataError(NetResult<? extends BaseModel> response) {
        if (response.data != null) {
            showToast(response.data.errStr);
        } else if (response.error != null) {
            showToast(response.error.getMessage());
        }
    }

    public void onDataReceived(List<Item> items) {

    }

    public void showWaitingDialog() {
        showWaitingDialog("数据加载中");
    }

    /**
     * Reuses the existing dialog if there is one and only updates its message. The user cannot
     * cancel the dialog, so callers must call dismissWaitingDialog.
     */
    public void showWaitingDialog(String text) {
        if (waitingDialog == null) {
            waitingDialog = WaitingDialog.create(this);
        }
        waitingDialog.setMessage(text);
        waitingDialog.getWindow().setGravity(Gravity.CENTER);
        waitingDialog.setCancelable(false);
        waitingDialog.show();
    }

    public void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
            // Dropping the reference makes the next showWaitingDialog create a fresh dialog.
            waitingDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
        grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results that arrive with no pending callback are ignored. The request code is not
        // checked, so every permission result is routed through here.
        if (mCallback == null) {
            return;
        }
        // An interrupted request delivers no results and counts as not granted.
        if (grantResults.length == 0) {
            mCallback.onResult(permissions, false);
            mCallback = null;
            return;
        }
        // One denied permission fails the whole request: the callback gets false, and then the
        // settings dialog is shown.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                mCallback.onResult(permissions, false);
                mCallback = null;
                showPermissionDialog();
                return;
            }
        }
        mCallback.onResult(permissions, true);
        mCallback = null;
    }

    /**
     * Example: with two permissions where the first is granted and the second is not, the loop
     * stops at the second and the system prompt is requested for both. An empty array leaves isOK
     * true and reports success at once.
     */
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        mCallback = callback;
        boolean isOK = true;
        for (String permission : permissions) {
            int hasPermission = ContextCompat.checkSelfPermission(this, permission);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                isOK = false;
                break;
            }
        }
        if (isOK) {
            // When everything is already granted, the callback runs synchronously, before this
            // method returns.
            callback.onResult(permissions, true);
            mCallback = null;
        } else {
            requestSystemPermissions(permissions);
        }
    }

    private void requestSystemPermissions(String[] permissions) {
        ActivityCompat.requestPermissions(this, permissions, PERMISSIONS_REQUEST_CODE);
    }

    /**
     * 未允许相关权限时，显示对话框
     */
    public void showPermissionDialog() {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle("权限申请");
        builder.setMessage("请到设置-应用-问咖-权限中开启相关权限,以正常使用问咖功能");
        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's details page in system settings, using a "package" URI built
                // from the package name.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", KsBaseActivity.this.getPackageName(),
                        null));
                KsBaseActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 创建对话框
     *
     * @param title    标题
     * @param message  内容
     * @param positive 确定按钮回调
     * @param negative 取消按钮回调
     */
    public CustomAlertDialog.Builder showAlertDialog(
            String title, String message, final DialogInterface.OnClickListener
            positive, final DialogInterface.OnClickListener negative) {
        // Returns the configured builder without creating or showing a dialog, so the caller must
        // call create().show(). Both button wrappers dismiss the dialog first and then forward to
        // the caller's listener, which may be null.
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (positive != null) {
                            positive.onClick(dialog, which);
                        }
                    }
                });
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (negative != null) {
                            negative.onClick(dialog, which);
                        }
                    }
                });
        return builder;
    }

    public CustomAlertDialog.Builder showAlertDialog(
            String title, String message, DialogInterface.OnClickListener positive) {
        return showAlertDialog(title, message, positive, null);
    }

    /**
     * 权限申请结果回调
     */
    public interface PermissionCallback {
        /**
         * success is true only when every requested permission was granted.
         */
        void onResult(String[] permissions, boolean success);
    }
}
