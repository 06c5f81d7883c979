/*
 * Builds the settings screen, where onCreate gives every row one shared click listener and hides
 * the account rows when nobody is logged in. For a logged-in user it loads the message switch from
 * KvCache, and the phone-visible and limit-free switches from the cached UserDetail. Toggling
 * either of those two writes the new value into that UserDetail and sends a server request at
 * once. The message switch is only saved when the screen is destroyed. The update row starts a
 * ClientUpdateManager check with this activity as callback, and each of the four callbacks closes
 * the waiting dialog opened before the check.
 */
package com.baidu.consult.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.common.intent.IntentManager;
import com.baidu.common.kv.KvCache;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.FileUtils2;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.api.ExpertPhoneStatusEditRequest;
import com.baidu.iknow.core.api.LimitFreeAbleSetRequest;
import com.baidu.iknow.core.atom.AboutActivityConfig;
import com.baidu.iknow.core.atom.HelpActivityConfig;
import com.baidu.iknow.core.atom.ImageSettingActivityConfig;
import com.baidu.iknow.core.atom.WebViewActivityConfig;
import com.baidu.iknow.core.event.EventStartWallet;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.support.ViewUtils;
import com.baidu.iknow.core.switchbutton.SwitchButton;
import com.baidu.iknow.core.update.ClientUpdateManager;
import com.baidu.iknow.imageloader.request.ImageLoader;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.ufosdk.UfoSDK;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * Implements IClientUpdaterCallback itself, so update-check results arrive in onError,
 * onCompleted, onException and onFetched below.
 */
public class SettingsActivity extends KsTitleActivity implements IClientUpdaterCallback {

    private LinearLayout imageSettingLayout;

    private LinearLayout aboutLayout;

    private LinearLayout helpLayout;

    private LinearLayout feedbackLayout;

    private LinearLayout walletLayout;

    private LinearLayout userAgreementLayout;

    private LinearLayout updateLayout;

    private LinearLayout clearCacheLayout;

    /**
     * Key of the intent extra through which the feedback click passes its channel number to the
     * feedback screen.
     */
    String feedbackChannelKey = "feedback_channel";
    private TextView exitAccountView;

    /**
     * Has no change listener; its state is only written back by saveMessageSwitch during
     * onDestroy.
     */
    private SwitchButton messageSwitch;
    private SwitchButton phoneVisibleSwitch;
    private SwitchButton limitFreeSwitch;
    /**
     * Obtained at the end of onCreate and released in onDestroy; the update row's click uses it to
     * start a check.
     */
    private ClientUpdateManager updateManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.setTitle("设置");

        setContentView(R2.layout.activity_settings);

        imageSettingLayout = (LinearLayout) findViewById(R2.id.imagesetting_ll);
        aboutLayout = (LinearLayout) findViewById(R2.id.about_ll);
        helpLayout = (LinearLayout) findViewById(R2.id.help_ll);
        feedbackLayout = (LinearLayout) findViewById(R2.id.feedback_ll);
        exitAccountView = (TextView) findViewById(R2.id.exit_account_tv);
        walletLayout = (LinearLayout) findViewById(R2.id.mywallet_ll);
        userAgreementLayout = (LinearLayout) findViewById(R2.id.user_agreementll);
        updateLayout = (LinearLayout) findViewById(R2.id.updatell);
        clearCacheLayout = (LinearLayout) findViewById(R2.id.clear_cache);

        imageSettingLayout.setOnClickListener(clickListener);
        aboutLayout.setOnClickListener(clickListener);
        helpLayout.setOnClickListener(clickListener);
        feedbackLayout.setOnClickListener(clickListener);
        walletLayout.setOnClickListener(clickListener);
        exitAccountView.setOnClickListener(clickListener);
        userAgreementLayout.setOnClickListener(clickListener);
        updateLayout.setOnClickListener(clickListener);
        clearCacheLayout.setOnClickListener(clickListener);

        exitAccountView.setOnTouchListener(TouchAlphaListener.INSTANCE);

        messageSwitch = (SwitchButton) findViewById(R2.id.message_switch);
        limitFreeSwitch = (SwitchButton) ViewUtils.findView(this, R2.id.sbLimitFree);
        phoneVisibleSwitch = (SwitchButton) findViewById(R2.id.phone_visible_switch);

        // With no login, the message, phone-visibility and limit-free rows and their dividers are
        // set to GONE, so they take no space, and the exit button is hidden.
        if (!AccountManager.getInstance().isLoggedIn()) {
            exitAccountView.setVisibility(View.GONE);
            messageSwitch.setVisibility(View.GONE);
            findViewById(R2.id.phone_visible_container).setVisibility(View.GONE);
            findViewById(R2.id.phone_status_divider).setVisibility(View.GONE);
            findViewById(R2.id.message_switch_container).setVisibility(View.GONE);
            findViewById(R2.id.message_switch_divider).setVisibility(View.GONE);
            ViewUtils.findView(this, R2.id.llLimitFree).setVisibility(View.GONE);
            ViewUtils.findView(this, R2.id.divLimitFree).setVisibility(View.GONE);
        } else {
            UserDetail detail = AccountManager.getInstance().getUserDetail();
            exitAccountView.setVisibility(View.VISIBLE);
            messageSwitch.setVisibility(View.VISIBLE);
            // Only role 2 gets the phone-visibility and limit-free rows; any other logged-in user
            // keeps only the message switch.
            if (detail.role == 2) {
                findViewById(R2.id.phone_visible_container).setVisibility(View.VISIBLE);
                findViewById(R2.id.phone_status_divider).setVisibility(View.VISIBLE);
                ViewUtils.findView(this, R2.id.llLimitFree).setVisibility(View.VISIBLE);
                ViewUtils.findView(this, R2.id.divLimitFree).setVisibility(View.VISIBLE);
            } else {
                findViewById(R2.id.phone_visible_container).setVisibility(View.GONE);
                findViewById(R2.id.phone_status_divider).setVisibility(View.GONE);
                ViewUtils.findView(this, R2.id.llLimitFree).setVisibility(View.GONE);
                ViewUtils.findView(this, R2.id.divLimitFree).setVisibility(View.GONE);
            }
            findViewById(R2.id.message_switch_container).setVisibility(View.VISIBLE);
            findViewById(R2.id.message_switch_divider).setVisibility(View.VISIBLE);
            // The preference is stored per user by prefixing the userId, e.g. user 42 reads
            // "42message_switch_key"; a missing key counts as on.
            boolean messageSwitchOn = KvCache.getBoolean(detail.userId + "message_switch_key", true);
            messageSwitch.setChecked(messageSwitchOn);
            // phoneDisplay 0 means shown, so the switch is checked exactly when it is 0. The
            // listener is attached after setChecked, so restoring the saved state here sends no
            // request.
            phoneVisibleSwitch.setChecked(detail.phoneDisplay == 0);
            phoneVisibleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updatePhoneDisplay();
                }
            });
            // As with the phone switch, the stored value is applied before the listener exists, so
            // only user toggles call updateLimitFree.
            limitFreeSwitch.setChecked(detail.limitFreeAble);
            limitFreeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateLimitFree();
                }
            });
        }

        updateManager = ClientUpdateManager.getInstance(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs before the update manager is released; for a logged-in user it saves the message
        // switch and sends the phone-display value once more.
        finishLoading();

        updateManager.destory();
    }

    /**
     * A UserDetail only exists to save against when someone is logged in, hence the check.
     */
    private void finishLoading(){
        if (AccountManager.getInstance().isLoggedIn()) {
            saveMessageSwitch(AccountManager.getInstance().getUserDetail());
            updatePhoneDisplay();
        }
    }
    /**
     * Copies the switch into the cached UserDetail and sends it to the server. It runs on each
     * toggle and again from finishLoading, so leaving the screen re-sends the current value.
     */
    private void updatePhoneDisplay() {
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        // 0 shows the phone number, 1 hides it
        int phoneDisplayValue = phoneVisibleSwitch.isChecked()
                ? 0
                : 1;

        detail.phoneDisplay = phoneDisplayValue;
        new ExpertPhoneStatusEditRequest(phoneDisplayValue).send();
    }

    /**
     * Same pattern as updatePhoneDisplay for the limit-free flag, but it is only called from the
     * switch listener.
     */
    private void updateLimitFree() {
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        boolean limitFreeAble = limitFreeSwitch.isChecked();

        detail.limitFreeAble = limitFreeAble;
        new LimitFreeAbleSetRequest(limitFreeAble).send();
    }

    /**
     * Writes only when the stored value differs from the switch, reading with the same default of
     * true used in onCreate. A user who never touched a default-on switch therefore leaves the key
     * unwritten.
     */
    private void saveMessageSwitch(UserDetail detail) {
        boolean autoOrder = KvCache.getBoolean(
                detail.userId + "message_switch_key", true);
        if (autoOrder != messageSwitch.isChecked()) {
            KvCache.putBoolean(
                    detail.userId + "message_switch_key", messageSwitch.isChecked());
        }
    }

    /**
     * One listener for every row, dispatching on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R2.id.about_ll) {
                IntentManager.launch(AboutActivityConfig.createConfig(SettingsActivity.this));
            } else if (id == R2.id.imagesetting_ll) {
                IntentManager.launch(ImageSettingActivityConfig.createConfig(SettingsActivity.this));
            } else if (id == R2.id.feedback_ll) {
                // A logged-in user is identified to the feedback SDK by CommonUtils.interleaveHash
                // of the uid rather than the raw uid; otherwise the name is set to empty.
                if (AccountManager.getInstance().isLoggedIn()) {
                    UfoSDK.setCurrentUserName(CommonUtils.interleaveHash(AccountManager.getInstance().getUid()));
                } else {
                    UfoSDK.setCurrentUserName("");
                }
                Intent intent = UfoSDK.getStartFaqIntent(SettingsActivity.this);
                intent.putExtra(feedbackChannelKey, 90198);
                startActivity(intent);
            } else if (id == R2.id.exit_account_tv) {
            	AccountManager.getInstance().logout(false);
                finish();
            } else if (id == R2.id.mywallet_ll) {
                // The wallet is opened by notifying whatever is bound to EventStartWallet, not by
                // launching an intent here.
                EventBindingLocator.getNotifyAll(EventStartWallet.class).onStartWallet();
            } else if (id == R2.id.help_ll) {
                IntentManager.launch(HelpActivityConfig.createConfig(SettingsActivity.this));
            } else if (id == R2.id.user_agreementll) {
                IntentManager.launch(WebViewActivityConfig.createConfig(SettingsActivity.this
                        , "http://help.example/s/procotol/user-protocol.html"));
            } else if (id == R2.id.updatell) {
                // The dialog is shown before the check starts and is dismissed by whichever
                // callback reports the result.
                showWaitingDialog();
                updateManager.startCheckUpdate(SettingsActivity.this);
            } else if (id == R2.id.clear_cache) {
                // Clears the image loader's memory and disk caches, then the "voice" folder under
                // the files dir, then the cache dir. If the voice folder throws, the cache dir is
                // not cleaned, and the completion toast is shown either way.
                ImageLoader.getInstance().clearMemoryCache();
                ImageLoader.getInstance().clearDiskCache();
                File voiceCacheDir = new File(getFilesDir(), "voice");
                try {
                    FileUtils2.cleanDirectory(voiceCacheDir);
                    FileUtils2.cleanDirectory(getCacheDir());
                } catch (IOException e) {
                    // pass
                }
                showToast("清除缓存完成");
            }
        }
    };

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    @Override
    public void onError(JSONObject jsonObject) {
        dismissWaitingDialog();
        showToast("检测升级失败");
    }

    @Override
    public void onCompleted(ClientUpdateInfo clientUpdateInfo, RuleInfo ruleInfo) {
        dismissWaitingDialog();
        // A null info or an empty status shows nothing. Otherwise the status is parsed, and only 0
        // shows the latest-version toast: "0" gives the toast, while "1" shows nothing from this
        // method.
        if (clientUpdateInfo != null && !TextUtils.isEmpty(clientUpdateInfo.mStatus)) {
            int status = Integer.valueOf(clientUpdateInfo.mStatus);
            if (status == 0) {
                Toast.makeText(this,"当前版本已是最新版本",Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onException(JSONObject jsonObject) {
        dismissWaitingDialog();
        // Shows the raw JSON text of the exception as a long toast, using the application context.
        Toast.makeText(getApplicationContext(),jsonObject.toString(),Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFetched(JSONObject jsonObject) {
        // Only closes the waiting dialog; the fetched JSON is not used.
        dismissWaitingDialog();
    }
}
