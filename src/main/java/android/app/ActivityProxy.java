/*
 * Hosts another package's activity inside this proxy activity. onCreate reads a class name from
 * the launching intent and finds its ActivityInfo in the package info held by ProxyManager. It
 * then creates that activity through a reflective call on the shared activity thread, copies its
 * theme, window attributes and orientation onto the proxy, and shows the hosted decor view as the
 * proxy's content. Later lifecycle callbacks, saved state, configuration changes and results are
 * forwarded to the hosted instance.
 */
package android.app;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

public class ActivityProxy extends Activity {

    /**
     * Intent extra key holding the fully qualified class name of the activity to host.
     */
    public static final String ACTIVITY_NAME = "activityName";

    /**
     * The hosted instance; stays null when no name is given, no matching ActivityInfo exists, or
     * reflective creation throws.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        final String activityName = getIntent().getStringExtra(ACTIVITY_NAME);

        if (!TextUtils.isEmpty(activityName)) {

            PackageInfo packageInfo = ProxyManager.getInstance().getPackageInfo();
            ActivityInfo activityInfo = null;
            // Exact name match, first hit wins, so a later duplicate name in the array is never
            // used.
            for (ActivityInfo item : packageInfo.activities) {
                if (item.name.equals(activityName)) {
                    activityInfo = item;
                    // 使用宿主进程的 uid
                    activityInfo.applicationInfo.uid = Process.myUid();
                    break;
                }
            }

            // 只有找到目标 activity 时才启动它
            if (activityInfo != null) {
                Intent target = new Intent();
                // The component names the plugin package and the requested class rather than this
                // proxy.
                target.setComponent(new ComponentName(ProxyManager.getInstance().getPackageInfo().packageName, activityName));

                // Copies every extra from the launching intent, the activityName key included.
                target.putExtras(getIntent());

                try {
                    // This proxy is passed as the parent and a new LocalBinder as the token; any
                    // exception finishes the proxy.
                    activity = (Activity) ProxyManager.startActivityNowMethod.invoke(ProxyManager.mActivityThread, this,
                            activityName, target, activityInfo, (new LocalBinder()),
                            savedInstanceState, null);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }

            if (activity == null) {
                // super.onCreate still has to run before finishing, even when nothing is hosted.
                super.onCreate(savedInstanceState);
                finish();
                return;
            }

            Window w = activity.getWindow();

            try {
                // The hosted activity's theme id is read through a reflected field and applied
                // before super.onCreate builds the proxy's window.
                int themeResId = (int) ProxyManager.mThemeResourceField.get(activity);
                setTheme(themeResId);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            WindowManager.LayoutParams attributes = w.getAttributes();
            // Gives the proxy's window the same layout params as the hosted window.
            getWindow().setAttributes(attributes);
            // Window features must be requested before content is set, hence before super.onCreate
            // and setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation(activityInfo.screenOrientation);

            super.onCreate(savedInstanceState);
            // The hosted decor view becomes the proxy's entire content.
            setContentView(w.getDecorView());

        } else {
            super.onCreate(savedInstanceState);
            finish();
        }
    }

    @Override
    protected void onStart() {
        // Each forwarding callback runs the proxy's own super first, then the same callback on the
        // hosted instance.
        super.onStart();
        activity.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        activity.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        activity.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activity.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activity.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A proxy that finished in onCreate hosts nothing.
        if (activity != null) {
            activity.onDestroy();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        activity.onSaveInstanceState(outState);
    }

    // 将结果转发给被代理的 activity
    void dispatchActivityResult(String who, int requestCode,
                                int resultCode, Intent data) {
        // The who argument is dropped; only request code, result code and data reach the hosted
        // activity.
        activity.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startActivityFromChild(Activity child, Intent intent, int requestCode) {
        try {
            super.startActivityFromChild(child, intent, requestCode);
        } catch (ActivityNotFoundException e) { // 找不到目标时交给 ProxyManager 启动
            // When the system cannot resolve the intent, ProxyManager is asked to start it
            // instead.
            ProxyManager.getInstance().startActivity(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        activity.onConfigurationChanged(newConfig);
    }
}
