/*
 * Host activity that resolves a plugin component named by intent extras and hands it off to a
 * proxy. For PluginFakeActivity components it relaunches the same intent against
 * WalletProxyActivity, or WalletProxyActivity2 when theme is 1; for PluginFakeIntentService
 * components it starts WalletProxyIntentService. With load flag 2 the component class is
 * instantiated directly in onCreate. Otherwise the download layout is shown and onAttachedToWindow
 * asks PluginFacade for the plugin. If the plugin is absent, the activity subscribes to that
 * package's upgrade events and requests it. onModuleEvent then drives download progress, the
 * upgrade dialogs and the final launch or finish. Dialog buttons answer by posting named events
 * back on the EventBus.
 */
package com.baidu.wallet.core.plugins.pluginmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.apollon.base.widget.NetImageView;
import com.baidu.apollon.download.DownloadInfo;
import com.baidu.apollon.eventbus.EventBus;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.plugins.pluginfake.Plugin;
import com.baidu.wallet.core.plugins.pluginfake.PluginFakeActivity;
import com.baidu.wallet.core.plugins.pluginfake.PluginFakeComponent;
import com.baidu.wallet.core.plugins.pluginfake.PluginFakeIntentService;
import com.baidu.wallet.core.plugins.pluginproxy.WalletProxyActivity;
import com.baidu.wallet.core.plugins.pluginproxy.WalletProxyActivity2;
import com.baidu.wallet.core.plugins.pluginproxy.WalletProxyIntentService;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginData;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginGradeEventStatusEnum;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeEvent;
import com.baidu.wallet.core.plugins.pluginupgrade.widgets.UpdatePluginDialog;
import com.baidu.wallet.core.utils.WalletGlobalUtils;

import java.text.DecimalFormat;

/**
 * 插件加载的宿主activity
 */
public class WalletPluginActivity extends BaseActivity {

    private static final String TAG = WalletPluginActivity.class
            .getSimpleName();
    /**
     * 携带给插件的传入参数
     */
    public final static String INTENT_ACTIVITY_REQUEST_ID = "start activity request id ";
    private String componentName;
    private String pluginPackageName;
    /**
     * -1 means no result is expected. Any other value is passed to startActivityForResult and
     * matched in onActivityResult.
     */
    private int requestId = -1;
    private PluginFakeComponent pluginActivity;
    private Plugin plugin = null;
    /**
     * 1 selects WalletProxyActivity2; any other value selects WalletProxyActivity.
     */
    private int theme = 0;
    /**
     * 2 means the component class is resolved directly in onCreate, which skips PluginFacade
     * loading, the download layout and the EventBus subscription.
     */
    private int loadFlag = 0;
    /**
     * When true, the activity stays open after launching so it can pass the result on, and a
     * recreated instance is kept instead of finished.
     */
    private boolean isForResult = false;
    private ProgressBar progressBar;
    private RelativeLayout progressLayout;
    private NetImageView pluginImage;
    private TextView pluginNameView;
    private TextView downloadInfoView;
    private TextView downloadSpeedView;
    private RelativeLayout layoutView;
    private UpdatePluginDialog upgradeDialog;
    /**
     * Two decimal places, for example 1536 bytes per second divided by 1024 prints 1.50.
     */
    DecimalFormat decimalFormat = new DecimalFormat("######0.00"); 
    /**
     * Non-null marks a recreated instance; onAttachedToWindow then skips loading.
     */
    private Bundle savedState = null;

    public String getPluginName(){
        return pluginPackageName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        componentName = getIntent().getStringExtra(
                "com.baidu.wallet.paysdk.core.plugins.COMPONENT_NAME");
        pluginPackageName = getIntent().getStringExtra(
                "com.baidu.wallet.paysdk.core.plugins.PACKAGE_NAME");
        loadFlag = getIntent().getIntExtra(
                "com.baidu.wallet.paysdk.core.plugins.PLUGIN_LOAD_FLAG", 0);
        theme = getIntent().getIntExtra("com.baidu.wallet.paysdk.core.plugins.COMPONENT_THEME", 0);
        requestId = getIntent().getIntExtra(WalletPluginActivity.INTENT_ACTIVITY_REQUEST_ID, -1);
        isForResult = getIntent().getBooleanExtra("com.baidu.wallet.paysdk.core.plugins.PLUGIN_IS_FOR_RESULT", false);
        this.savedState = savedInstanceState; 
        // requestWindowFeature has to run before super.onCreate and any setContentView, so it
        // comes before both.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A missing component name, or the recreation of an instance that is not waiting for a
        // result, ends the activity at once. super.onCreate is still called because an Activity
        // must call it before returning.
        if (TextUtils.isEmpty(componentName) || (savedState != null && !isForResult)) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        // On recreation with isForResult, nothing is rebuilt; the instance only waits for
        // onActivityResult.
        if (savedInstanceState == null) {
            if (loadFlag == 2) {
                instantiatePluginActivity();
            } else {
                // The download layout and its views must be bound here, because onDownloadStart,
                // updateDownloadProgress and the dialogs use layoutView and the progress views.
                setContentView(ResUtils.layout(this, "wallet_base_pluginl_detail"));
                initActionBar("bd_wallet_plugin_title");
                bindViews();
            }
        }
    }

    /**
     * Reuses the incoming intent with all its extras and only changes the target class. When no
     * result is awaited, this activity finishes first so it leaves no screen behind.
     */
    private void launchPluginComponent() {
        if (!isForResult) {
            this.finishWithoutAnim();
        }
        Intent intentHomeActivity = getIntent();
        if (this.pluginActivity instanceof PluginFakeActivity) {
            if (theme == 1) {
                intentHomeActivity.setClass(this, WalletProxyActivity2.class);
                // With a request id, the proxy is started for result so that onActivityResult can
                // pass its result on.
                if (requestId != -1) {
                    this.startActivityForResult(intentHomeActivity, requestId);
                } else {
                    startActivity(intentHomeActivity);
                }
            } else {
                intentHomeActivity.setClass(this, WalletProxyActivity.class);
                if (requestId != -1) {
                    this.startActivityForResult(intentHomeActivity, requestId);
                } else {
                    startActivity(intentHomeActivity);
                }
            }
        } else if (this.pluginActivity instanceof PluginFakeIntentService) {
            intentHomeActivity.setClass(this, WalletProxyIntentService.class);
            startService(intentHomeActivity);
        }
    }

    /**
     * Resolves <package>.<componentName> through Class.forName on this activity's own class loader
     * and launches it if it is a PluginFakeComponent. Any reflection failure finishes the
     * activity.
     */
    private void instantiatePluginActivity() {
        Class activityClass;
        try {
            activityClass = Class.forName(pluginPackageName + "."
                    + componentName);
            if (activityClass == null) {
                return;
            }
            Object oj = activityClass.newInstance();
            if (oj instanceof PluginFakeComponent) {
                this.pluginActivity = (PluginFakeComponent) oj;
                launchPluginComponent();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            finish();
        } catch (InstantiationException e) {
            e.printStackTrace();
            finish();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * If the plugin is already loaded, the component comes from getPluginContext and launches at
     * once. Otherwise the subscription is registered before requestPlugin, so events posted while
     * the request runs reach onModuleEvent. A wait dialog with id -1 stays up until a load or
     * download result arrives.
     */
    private void loadPlugin() {
        plugin = PluginFacade.getInstance().getPlugin(getApplicationContext(),
                pluginPackageName);
        if (plugin != null) {
            pluginActivity = (PluginFakeComponent) PluginFacade
                    .getInstance().getPluginContext(pluginPackageName,
                            componentName);
            if (pluginActivity != null) {
                launchPluginComponent();
            }
        } else {
            // 订阅这个插件的升级结果
            EventBus.getInstance().register(this, "ev_plugin_grade_notify_prefix" + pluginPackageName,
                    0, EventBus.ThreadMode.MainThread);
            WalletGlobalUtils
                    .safeShowDialog(this, -1, "");
            PluginFacade.getInstance().requestPlugin(false,
                    getApplicationContext(), pluginPackageName);
        }
    }
    

    /**
     * The load-in-progress status needs no action; the wait dialog stays shown.
     */
    private void onPluginStateUnchanged(String pluginPakageName, boolean isForceUpdate) { 
    }

    /**
     * Closes the wait dialog opened in loadPlugin, then fetches the component again, because the
     * slow path in loadPlugin never set pluginActivity.
     */
    private void onLoadSuccess(String pluginPakageName) {        
        WalletGlobalUtils.safeDismissDialog(this, -1);
        rebindPluginAndStart();
    }

    private void rebindPluginAndStart() {
        pluginActivity = (PluginFakeComponent) PluginFacade
                .getInstance().getPluginContext(pluginPackageName, componentName);
        launchPluginComponent();
    }

    /**
     * Closes any open upgrade dialog and the wait dialog before ending, so no dialog outlives the
     * activity.
     */
    private void onLoadFailure(String pluginPakageName) { 
        if (upgradeDialog != null && upgradeDialog.isShowing()) {
            upgradeDialog.dismiss();
        }
        WalletGlobalUtils
        .safeDismissDialog(this, -1);
        finishWithoutAnim();
    }    
    
    /**
     * Acts only on events for this activity's own package during a forced update. Example:
     * 3,000,000 of 12,000,000 bytes gives progress 25. The multiplication is done in long, and a
     * total of zero or less keeps progress at 0 so nothing is divided by zero.
     */
    private void updateDownloadProgress(String pluginPakageName, DownloadInfo downloadInfo, boolean isForceUpdate) {
        if (pluginPackageName.equalsIgnoreCase(pluginPakageName) && isForceUpdate) { 
            if (layoutView.getVisibility() != View.VISIBLE) {
                layoutView.setVisibility(View.VISIBLE);
            }
            
            //避免奇怪的异常情况
            int progress = 0;
            long totalSize = downloadInfo.getTotalBytes();
            if (totalSize > 0) {
                progress = (int)(downloadInfo.getDownloadedBytes()*100 / totalSize);
            }
            progressBar.setProgress(progress);
            
            try {
                // Sizes are shown in MB with two decimals, for example 3,145,728 bytes shows as
                // 3.00MB. Any formatting or view error is only logged, so one bad update cannot
                // break event handling.
                downloadSpeedView.setText(decimalFormat.format(downloadInfo.getSpeed()/1024f) + "KB/S");
                String initInfo = "<font color='#3593dc'>"
                        + decimalFormat.format((float)downloadInfo.getDownloadedBytes()/(1024*1024)) + "MB</font>" + "<font color='#555555'>/";
                initInfo += decimalFormat.format((float)(downloadInfo.getTotalBytes() > 0 ? downloadInfo.getTotalBytes() : 0)/(1024*1024))
                        +"MB" + "</font>";                        
                downloadInfoView.setText(Html.fromHtml(initInfo));
            } catch (Exception e) {
                e.printStackTrace();
            }            
        }
    }

    /**
     * Unlike onLoadFailure, this also resets the plugin in PluginFacade before closing.
     */
    private void onDownloadFailure(String pluginPakageName) {
        PluginFacade.getInstance().resetPlugin(pluginPakageName);
        WalletGlobalUtils.safeDismissDialog(this, -1);
        finishWithoutAnim();
    }
    
    /**
     * Only a forced update replaces the wait dialog with the inline download panel, filled with
     * the plugin's icon and name. Other updates keep the wait dialog.
     */
    private void onDownloadStart(String pluginPakageName, boolean isForceUpdate) {
        if (isForceUpdate) {         
            WalletGlobalUtils
            .safeDismissDialog(this, -1);
            layoutView.setVisibility(View.VISIBLE);
            bindPluginInfo();
        }
    }    

    /**
     * Passes the proxy's result on only for the expected request code. Any result ends this
     * activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == requestId) {
            this.setResult(resultCode, data);
        }
        finishWithoutAnim();
    }

    /**
     * Loading starts only after the window is attached, so the wait dialog and the upgrade dialogs
     * have a window to show in.
     */
    @Override
    public void onAttachedToWindow() {
        if (loadFlag != 2 && savedState == null) {
            // 只有loadFlag不为2且不是恢复状态时才去加载
            loadPlugin();
        }

        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregisters even when loadPlugin took the fast path and never registered.
        super.onDetachedFromWindow();
        // 取消订阅插件升级事件
        if (loadFlag != 2) {
            EventBus.getInstance().unregister(this,
                    "ev_plugin_grade_notify_prefix" + pluginPackageName);
        }
    }
    
    /**
     * Fills the dialog from this package's update data. Each & in the info text becomes a line
     * break. The right title puts version/size into the tips string, for example version 2.1 and
     * size 3 give 2.1/3M. With no data, both texts are blank. The back-key handler is attached
     * when the dialog is created.
     */
    public void createUpgradeInfoDialog(){
        upgradeDialog = new UpdatePluginDialog(this);        
        PluginData plugin = PluginFacade.getInstance().getUpdatePluginDatas().get(
                pluginPackageName);
        if (plugin != null) {
            if (!TextUtils.isEmpty(plugin.info)) {
                upgradeDialog.setContentText(plugin.info.replaceAll("&", "\n"));
            }
            
            upgradeDialog.setRightTitleText(String.format(ResUtils.getString(this,
                    "ebpay_update_version_tips"), plugin.version + "/" + plugin.size
                    + "M"));
        }  else {
            upgradeDialog.setContentText("");
            upgradeDialog.setRightTitleText("");
        }
        setUpgradeDialogKeyListener();        
    }
    
    public void initActionBar(String title) {
        BdActionBar actionBar = (BdActionBar) findViewById(ResUtils.id(getActivity(),
                        "bdactionbar"));
        if (actionBar != null) {
            // The title argument is a string resource name, looked up through ResUtils.
            actionBar.setTitle(ResUtils.string(this, title));
            actionBar.setLeftZoneOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GlobalUtils.hideKeyboard(getActivity());
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Runs only when loadFlag is not 2; the event handlers and dialogs rely on these fields after
     * that.
     */
    private void bindViews() {
        progressBar = (ProgressBar) findViewById(ResUtils.id(getActivity(),
                "progress"));
        progressLayout = (RelativeLayout) findViewById(ResUtils.id(getActivity(),
                "progress_layout"));
        pluginImage = (NetImageView) findViewById(ResUtils.id(getActivity(),
                "plugin_image"));
        pluginNameView = (TextView) findViewById(ResUtils.id(getActivity(),
                "plugin_name"));
        downloadInfoView = (TextView) findViewById(ResUtils.id(getActivity(),
                "download_info"));
        downloadSpeedView = (TextView) findViewById(ResUtils.id(getActivity(),
                "download_speed"));
        layoutView = (RelativeLayout) findViewById(ResUtils.id(getActivity(),
                "layout"));
    }

    /**
     * An empty icon URL or name leaves that view's current content in place.
     */
    private void bindPluginInfo() {
        PluginData plugin = PluginFacade.getInstance().getUpdatePluginDatas().get(
                pluginPackageName);
        if (plugin != null) {
            if (!TextUtils.isEmpty(plugin.icon_url)) {
                pluginImage.setImageUrl(plugin.icon_url);
            }
            if (!TextUtils.isEmpty(plugin.name)) {
                pluginNameView.setText(plugin.name);
            }
        }
    }    
    
    /**
     * Uses the same reused dialog as showUpgradeInfoDialog, with a failure title and a retry
     * button instead. Because the dialog is created once, every call sets its buttons, texts and
     * panels again.
     */
    public void showUpgradeFailInfoDialog(final boolean isForceUpdate){
        if (upgradeDialog == null) {
            createUpgradeInfoDialog();
        }
        layoutView.setVisibility(View.VISIBLE);
        // The non-WiFi warning line shows whenever WiFi is not available.
        if (!NetworkUtils.isWifiNetworkAvailable(getActivity())) {
            upgradeDialog.setNetworkTyptViewVisibility(View.VISIBLE);
            upgradeDialog.setNetworkTypeText(ResUtils.getString(getActivity(), 
                    "bd_wallet_non_wifi_info"));
        } else {
            upgradeDialog.setNetworkTyptViewVisibility(View.GONE);
        }
        upgradeDialog.setPositiveBtn(ResUtils.getString(getActivity(),
                "bd_wallet_update_again_btn"), new View.OnClickListener() { 
                    @Override
                    public void onClick(View v) { 
                        upgradeDialog.dismiss();
                        // The event name tells listeners whether the retry was for a forced
                        // update. The package name is appended, so only this plugin's listeners
                        // react.
                        if (isForceUpdate) {                            
                            postEvent("ev_plugin_grade_showgradedialog_forcegrade_positivelistener_prefix" + pluginPackageName);
                        } else {
                            postEvent("ev_plugin_grade_showgradedialog_positivelistener_prefix" + pluginPackageName);
                        }
                    }
        });
        // A forced update offers a return-home button and shows the progress panel. Otherwise a
        // later-update button is shown and the panel is hidden.
        if (isForceUpdate) {        
            upgradeDialog.setNegativeBtn(ResUtils.string(getActivity(),
                    "bd_wallet_update_ret_home_index_btn"), new View.OnClickListener() { 
                        @Override
                        public void onClick(View v) { 
                            upgradeDialog.dismiss();
                            postEvent("ev_plugin_grade_showgradedialog_forcegrade_negativeListener_prefix" + pluginPackageName);
                        }
                    });
            progressLayout.setVisibility(View.VISIBLE);           
        } else {
            upgradeDialog.setNegativeBtn(
                    ResUtils.string(this, "bd_wallet_next_update_tips"),
                    new View.OnClickListener() { 
                        @Override
                        public void onClick(View v) { 
                            upgradeDialog.dismiss();
                            postEvent("ev_plugin_grade_showgradedialog_negativeListener_prefix" + pluginPackageName);
                        }
            });    
            progressLayout.setVisibility(View.GONE);
        }
        upgradeDialog.setLeftTitleText(ResUtils.getString(getActivity(), "bd_wallet_fail_tips"));
        upgradeDialog.show();
    }
    
    /**
     * Shown when the update precondition check passed, with an update-now button. The actual
     * download is left to whoever handles the posted button events.
     */
    public void showUpgradeInfoDialog(final boolean isForceUpdate) {

        if (upgradeDialog == null) {
            createUpgradeInfoDialog();
        }
        layoutView.setVisibility(View.VISIBLE);
        if (!NetworkUtils.isWifiNetworkAvailable(WalletPluginActivity.this)) {
            upgradeDialog.setNetworkTyptViewVisibility(View.VISIBLE);
            upgradeDialog.setNetworkTypeText(ResUtils.getString(
                    WalletPluginActivity.this, "bd_wallet_non_wifi_info"));
        } else {
            upgradeDialog.setNetworkTyptViewVisibility(View.GONE);
        }

        upgradeDialog.setPositiveBtn(ResUtils.getString(this,
                "bd_wallet_update_btn"), new View.OnClickListener() { 
                    @Override
                    public void onClick(View v) { 
                        upgradeDialog.dismiss();
                        if (isForceUpdate) {
                            postEvent("ev_plugin_grade_showgradedialog_forcegrade_positivelistener_prefix" + pluginPackageName);
                        } else {
                            postEvent("ev_plugin_grade_showgradedialog_positivelistener_prefix" + pluginPackageName);
                        }
                    }
        });

        upgradeDialog.setLeftTitleText(ResUtils.getString(this,
                "ebpay_update_info_tips"));
        // Forced updates pair the return-home button with a visible progress panel; optional ones
        // offer a later-update button and hide the panel.
        if (isForceUpdate) {
            upgradeDialog.setNegativeBtn(ResUtils.string(this,
                    "bd_wallet_update_ret_home_index_btn"), new View.OnClickListener() { 
                        @Override
                        public void onClick(View v) { 
                            upgradeDialog.dismiss();
                            postEvent("ev_plugin_grade_showgradedialog_forcegrade_negativeListener_prefix" + pluginPackageName);
                        }
                    });
            progressLayout.setVisibility(View.VISIBLE);           
        } else {
            upgradeDialog.setNegativeBtn(ResUtils.string(this,
                    "bd_wallet_next_update_tips"), new View.OnClickListener() { 
                        @Override
                        public void onClick(View v) { 
                            upgradeDialog.dismiss();
                            postEvent("ev_plugin_grade_showgradedialog_negativeListener_prefix" + pluginPackageName);
                        }
            });  
            progressLayout.setVisibility(View.GONE);
        }   
        upgradeDialog.show();
    }
    
    /**
     * initConditionState chooses between the normal prompt and the failure prompt with retry.
     */
    private void showUpgradeDialog(boolean initConditionState, boolean isForceUpdate) {
        if (initConditionState) {
            showUpgradeInfoDialog(isForceUpdate);
        } else {
            showUpgradeFailInfoDialog(isForceUpdate);
        }
    }
    
    /**
     * Back dismisses the dialog, resets the plugin in PluginFacade and closes the activity.
     * Returning true consumes the key; any other key passes through.
     */
    private void setUpgradeDialogKeyListener() {
        if (upgradeDialog != null) {
            upgradeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                        KeyEvent event) { 
                    boolean result = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        PluginFacade.getInstance().resetPlugin(pluginPackageName);
                        finishWithoutAnim();
                        result = true;
                    }
                    return result;
                }
            });
        }
    }
    
    /**
     * Receives EventBus events (registered in loadPlugin with main-thread delivery). Only
     * PluginUpgradeEvent payloads with a non-null status are handled. Each listed status maps to
     * one handler, and any other status is ignored.
     */
    public void onModuleEvent(EventBus.Event evt) {
        if (evt == null) {
            return;
        }

        if (evt.eventObj instanceof PluginUpgradeEvent) {
            final PluginUpgradeEvent pluginUpgradeEvt = (PluginUpgradeEvent) evt.eventObj;
            if (pluginUpgradeEvt == null || pluginUpgradeEvt.status == null) {
                return;
            }

            if (pluginUpgradeEvt.status == PluginGradeEventStatusEnum.ONDOWNLOADSTART) {
                this.onDownloadStart(pluginUpgradeEvt.packageName, pluginUpgradeEvt.isForceUpdate);
            } else if (pluginUpgradeEvt.status == PluginGradeEventStatusEnum.ONDOWNLOADONGOING) {
                this.updateDownloadProgress(pluginUpgradeEvt.packageName, pluginUpgradeEvt.downloadInfo, pluginUpgradeEvt.isForceUpdate);
            } else if (pluginUpgradeEvt.status == PluginGradeEventStatusEnum.ONDOWNLOADFAILURE) {
                this.onDownloadFailure(pluginUpgradeEvt.packageName);
            } else if (pluginUpgradeEvt.status == PluginGradeEventStatusEnum.ONLOADONGOING) {
                this.onPluginStateUnchanged(pluginUpgradeEvt.packageName, pluginUpgradeEvt.isForceUpdate);
            } else if (pluginUpgradeEvt.status == PluginGradeEventStatusEnum.ONLOADSUCCESS) {
                this.onLoadSuccess(pluginUpgradeEvt.packageName);
            } else if (pluginUpgradeEvt.status == PluginGradeEventStatusEnum.ONLOADFAILURE) {
                this.onLoadFailure(pluginUpgradeEvt.packageName);
            } else if (pluginUpgradeEvt.status == PluginGradeEventStatusEnum.ONINITCONDITION) {
                this.showUpgradeDialog(pluginUpgradeEvt.initConditionState, pluginUpgradeEvt.isForceUpdate);
            }
        }
    }
    
    /**
     * Posts an event with no payload, so its name alone carries the meaning.
     */
    private void postEvent(String pluginGradeEvent) {
        EventBus eventBus = EventBus.getInstance();
        eventBus.post(eventBus.new Event(pluginGradeEvent, null));
    }    
}
