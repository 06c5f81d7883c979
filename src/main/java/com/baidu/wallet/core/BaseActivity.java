/*
 * Base activity for the wallet and pay screens, keeping shared state for every live instance. A
 * static list records each instance from onCreate to onDestroy, and static helpers use it to
 * finish groups of screens. A static counter, raised in onResume and lowered in onPause, backs the
 * app-in-foreground check. onSaveInstanceState stores the pay response and three cached requests
 * in the bundle, and onCreate puts them back into PayDataCache and BeanRequestCache when the
 * activity is recreated. It also builds and sets up managed dialogs by id, adds transition
 * animations to starts and finishes, and reacts to multi-window mode by showing a tip and/or
 * finishing.
 */
package com.baidu.wallet.core;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.apollon.utils.support.HomeWatcher;
import com.baidu.wallet.base.widget.LoadingDialog;
import com.baidu.wallet.base.widget.SafeScrollView;
import com.baidu.wallet.base.widget.dialog.PromptDialog;
import com.baidu.wallet.base.widget.dialog.PromptImageDialog;
import com.baidu.wallet.base.widget.dialog.PromptMultiBtnDialog;
import com.baidu.wallet.base.widget.dialog.PromptTipDialog;
import com.baidu.wallet.base.widget.dialog.listener.DelegateOnCancleListener;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.BaiduWalletUtils;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.paysdk.PayCallBackManager;
import com.baidu.wallet.paysdk.datamodel.BindFastRequest;
import com.baidu.wallet.paysdk.datamodel.DirectPayContentResponse;
import com.baidu.wallet.paysdk.datamodel.PayRequest;
import com.baidu.wallet.paysdk.storage.PayDataCache;
import com.baidu.wallet.paysdk.ui.HalfScreenBaseActivity;
import com.baidu.wallet.paysdk.ui.widget.IdentifyCodeGetFailDialog;
import com.baidu.wallet.rnauth.datamodel.RNAuthRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses change behaviour through the protected setters and the cancleRequest hook rather than
 * by replacing the lifecycle methods, which must keep calling these versions for the shared list
 * and counter to stay correct.
 */
public class BaseActivity extends SDKBaseActivity implements NoProguard {
    private HomeWatcher homeWatcher;
    /**
     * Ordered oldest first, because addToTask removes and re-appends, so getLast() is the instance
     * most recently added. Entries leave only in onDestroy, not in finish().
     */
    public static LinkedList<BaseActivity> mActivityStack = new LinkedList();
    /**
     * Counts resumed instances. When A starts B, the platform pauses A before resuming B, so the
     * count drops to 0 for a moment and isAppInForeground can briefly return false.
     */
    public static int mLiveActivityNum = 0;
    /**
     * Starts empty and keeps the last value showBaseDialog stored, so a prompt shown later without
     * a new message reuses the old text.
     */
    protected String mDialogMsg = "";
    /**
     * Set in onCreate and cleared by the first onResume, so only that first resume reports a
     * create-to-resume time.
     */
    private long createTime = 0;
    private boolean isShowMultiWindowTips = false;
    private boolean isMultiWindowAvailable = true;
    /**
     * Resource name (not an id) given to ResUtils.getString when the multi-window tip toast is
     * shown; setMultiWindowTipsId can replace it.
     */
    private String multiWindowTipsId = "wallet_base_multi_window_tips";
    private SafeScrollView safeScrollView = null;
    private boolean isForeground = false;
    /**
     * -1 until setFlagPaySdk marks this instance with FLAG_PAY_SKD, which is the flag exitEbpay
     * uses to choose which screens to finish.
     */
    public int mFlag = -1;
    /**
     * The three DIALOG_WAIT_* ids all build a LoadingDialog; onPrepareDialog sets them apart by
     * what cancelling does (back, cancel request, or not cancelable).
     */
    public static final int DIALOG_WAIT_S1 = -1;
    public static final int DIALOG_WAIT_S2 = -2;
    public static final int DIALOG_WAIT_S0 = 0;
    public static final int DIALOG_IMAGE_TIP = 2;
    public static final int DIALOG_PROMPT = 3;
    public static final int DIALOG_EXIT_CLIENT = 4;
    public static final int DIALOG_NO_NETWORK = 11;
    public static final int DIALOG_TIP_CLOSE = 12;
    public static final int DIALOG_TIP_MOBILE = 13;
    public static final int DIALOG_TIP_NAME = 14;
    public static final int DIALOG_ABANDON_CONFIM = 18;
    public static final int DIALOG_ITP_SMS = 23;
    public static final int DIALOG_PP_SET_PAYPWD = 25;
    public static final int DIALOG_SELECT_PAYMENT = 32;
    public static final int DIALOG_CARD_NUMBER_MAYBE_ERROR = 33;
    public static final int DIALOG_CARD_INFO_UPDATE_TIP = 34;
    public static final int DIALOG_CANNOT_DISCOUNT = 35;
    public static final int DIALOG_USE_OTHER_PAY_METHOND = 36;
    public static final int DIALOG_CARDBALANCE_NOT_ENOUGH = 37;
    public static final int DIALOG_PUBLIC_SECURITY_AUTH_NOT_EXIST = 38;
    public static final int DIALOG_DATE_PICKER_DIALOG = 39;
    public static final int DIALOG_RNAUTH_AGE_BYOND_CERT_ALREADY_BONDED = 41;
    public static final int DIALOG_ACCOUNT_LOCKED = 17;
    public static final int DIALOG_RNAUTH_INFO_NOT_THE_SAME = 48;
    public static final int DIALOG_RNAUTH_SKIP_DIALOG_BANKCARD = 50;
    public static final int DIALOG_RNAUTH_SKIP_DIALOG_AUDIT = 51;
    public static final int DIALOG_RNAUTH_NOT_EXIST_LICAI = 49;
    protected static final int FLAG_PAY_SKD = 1;
    public static final String WITH_ANIM = "with_anim";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so the time measured in onResume also covers the superclass
        // setup.
        this.createTime = System.currentTimeMillis();
        // Portrait is requested before super.onCreate so the activity starts out in portrait.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        PayStatisticsUtil.onPush(this, this.getClass().getSimpleName());
        LogUtil.e("debug_msg", "onCreate-----" + this.getClass().getName(), null);
        // Pressing Home sets a flag in PayDataCache; onDestroy stops the watcher, so each instance
        // watches only during its own lifetime.
        this.homeWatcher = new HomeWatcher(this.getActivity());
        this.homeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                PayDataCache.getInstance().setmPpHome(true);
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        this.homeWatcher.startWatch();
        // Done on every create, including recreation, so a restored activity goes back on top of
        // the shared list.
        addToTask(this);
        // Runs only on recreation. Each key matches one written in onSaveInstanceState, and the
        // instanceof checks skip values that are missing or of another type.
        if(savedInstanceState != null) {
            Serializable payData = savedInstanceState.getSerializable("direct_or_userinfo_data");
            if(payData != null && payData instanceof DirectPayContentResponse) {
                DirectPayContentResponse payResponse = (DirectPayContentResponse)payData;
                payResponse.storeResponse(this);
            }

            Serializable payRequestData = savedInstanceState.getSerializable("payrequest");
            if(payRequestData != null && payRequestData instanceof PayRequest) {
                PayRequest payRequest = (PayRequest)payRequestData;
                // The restored request is cached again under the id it reports through
                // getRequestId().
                BeanRequestCache.getInstance().addBeanRequestToCache(payRequest.getRequestId(), payRequest);
            }

            Serializable bindFastData = savedInstanceState.getSerializable("bindfastrequest");
            if(bindFastData != null && bindFastData instanceof BindFastRequest) {
                BindFastRequest bindFastRequest = (BindFastRequest)bindFastData;
                BeanRequestCache.getInstance().addBeanRequestToCache(bindFastRequest.getRequestId(), bindFastRequest);
            }

            Serializable rnAuthData = savedInstanceState.getSerializable("rnauthrequest");
            if(rnAuthData != null && rnAuthData instanceof RNAuthRequest) {
                RNAuthRequest rnAuthRequest = (RNAuthRequest)rnAuthData;
                BeanRequestCache.getInstance().addBeanRequestToCache(rnAuthRequest.getRequestId(), rnAuthRequest);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with decLiveActivityNum in onPause; skipping either super call in a subclass
        // would leave the count off by one for good.
        addLiveActivityNum();
        this.isForeground = true;
        // May show the tip or finish this activity when it resumes while already in multi-window
        // mode.
        this.checkMultiWindowMode();
        // For example, created at 1000 ms and first resumed at 1350 ms gives 350; later resumes
        // send 0 because createTime was cleared below.
        long elapsed = 0L;
        if(this.createTime != 0L) {
            elapsed = System.currentTimeMillis() - this.createTime;
        }

        PayStatisticsUtil.onIn(this, this.getClass().getSimpleName(), elapsed);
        this.createTime = 0L;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // With no WITH_ANIM extra the default is true, so the exit animation plays unless the
        // starter passed false.
        if(this.getIntent().getBooleanExtra(WITH_ANIM, true)) {
            BaiduWalletUtils.finishActivityAnim(this.getActivity());
        } else {
            BaiduWalletUtils.overridePendingTransitionNoAnim(this);
        }
    }

    /**
     * Disables the transition with overridePendingTransition(0, 0) instead of choosing between the
     * two animation helpers.
     */
    public void onBackPressedWithoutAnim() {
        super.onBackPressed();
        this.overridePendingTransition(0, 0);
    }

    public void onBackPressedForWalletApp() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            // Any Throwable while forwarding is caught and only its message is logged, and
            // fragments after the one that failed do not get the result.
            FragmentManager fragmentManager = this.getSupportFragmentManager();
            if(fragmentManager != null) {
                List fragments = fragmentManager.getFragments();
                LogUtil.d("BaseActivity", "has fragments:" + fragments.size());
                Iterator iterator = fragments.iterator();

                while(iterator.hasNext()) {
                    Fragment fragment = (Fragment)iterator.next();
                    // Only top-level fragments are visited here; dispatchPermissionsResult goes
                    // down into their children.
                    this.dispatchPermissionsResult(fragment, requestCode, permissions, grantResults);
                }
            }
        } catch (Throwable e) {
            if(e != null) {
                LogUtil.d("BaseActivity", e.getMessage());
            }
        }

    }

    // Forwards the result to the fragment and, recursively, to its child fragments.
    private void dispatchPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults) {
        // A fragment that is not a BaseFragment is skipped along with all its child fragments,
        // even if some of them are BaseFragments.
        if(fragment != null && fragment instanceof BaseFragment) {
            BaseFragment baseFragment = (BaseFragment)fragment;
            baseFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            List children = fragment.getChildFragmentManager().getFragments();
            if(children != null) {
                Iterator iterator = children.iterator();

                while(iterator.hasNext()) {
                    Fragment child = (Fragment)iterator.next();
                    if(child != null) {
                        this.dispatchPermissionsResult(child, requestCode, permissions, grantResults);
                    }
                }
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Each key written here is read back in onCreate; a value is stored only when it is in the
        // cache now, so a missing key on restore just means nothing is put back.
        DirectPayContentResponse payResponse = PayDataCache.getInstance().getPayResponse();
        if(payResponse != null) {
            outState.putSerializable("direct_or_userinfo_data", payResponse);
        }

        PayRequest payRequest = (PayRequest)BeanRequestCache.getInstance().getBeanRequestFromCache("key_pay_request");
        if(payRequest != null) {
            outState.putSerializable("payrequest", payRequest);
        }

        BindFastRequest bindFastRequest = (BindFastRequest)BeanRequestCache.getInstance().getBeanRequestFromCache("key_bind_card_request");
        if(bindFastRequest != null) {
            outState.putSerializable("bindfastrequest", bindFastRequest);
        }

        RNAuthRequest rnAuthRequest = (RNAuthRequest)BeanRequestCache.getInstance().getBeanRequestFromCache("request_id_rnauth");
        if(rnAuthRequest != null) {
            outState.putSerializable("rnauthrequest", rnAuthRequest);
        }

        // The superclass runs after the wallet data has been added to outState.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with addLiveActivityNum in onResume.
        decLiveActivityNum();
        this.isForeground = false;
        PayStatisticsUtil.onOut(this, this.getClass().getSimpleName());
    }

    public static boolean isAppInForeground() {
        boolean inForeground;
        // Any positive count means at least one instance is between onResume and onPause.
        if(mLiveActivityNum > 0) {
            inForeground = true;
        } else {
            inForeground = false;
        }

        return inForeground;
    }

    public boolean isActivityInForeground() {
        return this.isForeground;
    }

    @Override
    public void onDestroy() {
        // Statistics are reported before super.onDestroy. The home watcher is stopped and the
        // instance leaves the shared list only here, which is why finish() alone does not shrink
        // the list.
        PayStatisticsUtil.onBack(this, this.getClass().getSimpleName());
        super.onDestroy();
        this.homeWatcher.stopWatch();
        removeFromTask(this);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        LogUtil.d("BaseActivity", "onCreateDialog. id = " + id);

        Dialog dialog;
        // DIALOG_CARD_INFO_UPDATE_TIP and DIALOG_CANNOT_DISCOUNT share a PromptMultiBtnDialog and
        // have no case in onPrepareDialog, so they reach the superclass there.
        switch(id) {
        case DIALOG_IMAGE_TIP:
            dialog = new PromptImageDialog(this.getActivity());
            break;
        case DIALOG_TIP_MOBILE:
            dialog = new PromptTipDialog(this.getActivity());
            break;
        case DIALOG_ITP_SMS:
            dialog = new IdentifyCodeGetFailDialog(this.getActivity());
            break;
        case DIALOG_CARD_INFO_UPDATE_TIP:
        case DIALOG_CANNOT_DISCOUNT:
            dialog = new PromptMultiBtnDialog(this);
            break;
        case DIALOG_WAIT_S2:
        case DIALOG_WAIT_S1:
        case DIALOG_WAIT_S0:
            dialog = new LoadingDialog(this);
            break;
        default:
            dialog = new PromptDialog(this.getActivity());
        }

        return dialog;
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        LogUtil.d("BaseActivity", "onPrepareDialog. id = " + id);
        // Each cast below must match the type built in onCreateDialog. The DIALOG_WAIT_* ids get a
        // LoadingDialog there, and DIALOG_PROMPT, DIALOG_EXIT_CLIENT, DIALOG_NO_NETWORK and
        // DIALOG_TIP_CLOSE fall to its PromptDialog default.
        switch(id) {
        // Cancelling this wait dialog calls the cancleRequest hook, which does nothing here unless
        // a subclass overrides it.
        case DIALOG_WAIT_S2:
            LoadingDialog cancelRequestDialog = (LoadingDialog)dialog;
            cancelRequestDialog.setCancelable(true);
            DialogInterface.OnCancelListener cancelRequestListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    BaseActivity.this.cancleRequest();
                }
            };
            cancelRequestDialog.setOnCancelListener(new DelegateOnCancleListener(cancelRequestListener, cancelRequestDialog));
            break;
        // Cancelling this wait dialog behaves like the back key, including its exit animation.
        case DIALOG_WAIT_S1:
            LoadingDialog backDialog = (LoadingDialog)dialog;
            backDialog.setCancelable(true);
            DialogInterface.OnCancelListener backListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    BaseActivity.this.onBackPressed();
                }
            };
            backDialog.setOnCancelListener(new DelegateOnCancleListener(backListener, backDialog));
            break;
        // The user cannot dismiss this wait dialog; the code must dismiss it.
        case DIALOG_WAIT_S0:
            LoadingDialog waitDialog = (LoadingDialog)dialog;
            waitDialog.setCancelable(false);
            break;
        // Shows mDialogMsg with a single button.
        case DIALOG_PROMPT:
            PromptDialog promptDialog = (PromptDialog)dialog;
            promptDialog.setMessage(this.mDialogMsg);
            promptDialog.setCanceledOnTouchOutside(false);
            promptDialog.hideNegativeButton();
            break;
        case DIALOG_EXIT_CLIENT:
            PromptDialog exitDialog = (PromptDialog)dialog;
            exitDialog.setCanceledOnTouchOutside(false);
            // Text from PayDataCache is used when it is not empty; otherwise the built-in
            // "ebpay_confirm_abandon_pay" string.
            String cachedDesc = PayDataCache.getInstance().getDetainmentDesc();
            String detainmentDesc;
            if(!TextUtils.isEmpty(cachedDesc)) {
                detainmentDesc = cachedDesc;
            } else {
                detainmentDesc = ResUtils.getString(this.getActivity(), "ebpay_confirm_abandon_pay");
            }

            exitDialog.setMessage(detainmentDesc);
            // Records the alert with two values, the text shown and the inside transaction order
            // (see getCancelPayEventValue).
            PayStatisticsUtil.onEventWithValues(this.getActivity(), "cancelDoPayAlert", this.getCancelPayEventValue(detainmentDesc));
            exitDialog.setNegativeBtn(ResUtils.string(this.getActivity(), "ebpay_cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletGlobalUtils.safeDismissDialog(BaseActivity.this, DIALOG_EXIT_CLIENT);
                }
            });
            exitDialog.setPositiveBtn(ResUtils.string(this.getActivity(), "ebpay_abandon_pay"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed first, then the client is told the user cancelled
                    // the payment.
                    WalletGlobalUtils.safeDismissDialog(BaseActivity.this, DIALOG_EXIT_CLIENT);
                    PayCallBackManager.callBackClientCancel(BaseActivity.this, "BaseActivity.onPrepareDialog().1");
                }
            });
            break;
        case DIALOG_NO_NETWORK:
            PromptDialog networkDialog = (PromptDialog)dialog;
            networkDialog.setMessage(this.getString(ResUtils.string(this.getActivity(), "ebpay_no_network")));
            networkDialog.setCanceledOnTouchOutside(false);
            networkDialog.setNegativeBtn(ResUtils.string(this.getActivity(), "ebpay_cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletGlobalUtils.safeDismissDialog(BaseActivity.this, DIALOG_NO_NETWORK);
                }
            });
            networkDialog.setPositiveBtn(ResUtils.string(this.getActivity(), "ebpay_setting"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletGlobalUtils.safeDismissDialog(BaseActivity.this, DIALOG_NO_NETWORK);
                    try {
                        // Goes through this class's startActivityForResult, so the start animation
                        // plays. If nothing can open the settings intent, the exception is logged
                        // and the dialog stays dismissed.
                        BaseActivity.this.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
                    } catch (Exception e) {
                        LogUtil.e("BaseActivity", "onPrepareDialog. DIALOG_NO_NETWORK. onClick", e);
                    }
                }
            });
            break;
        case DIALOG_TIP_CLOSE:
            PromptDialog closeDialog = (PromptDialog)dialog;
            closeDialog.setMessage(this.mDialogMsg);
            closeDialog.setCanceledOnTouchOutside(false);
            closeDialog.setPositiveBtn(ResUtils.string(this.getActivity(), "ebpay_confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletGlobalUtils.safeDismissDialog(BaseActivity.this, DIALOG_TIP_CLOSE);
                }
            });
            closeDialog.hideNegativeButton();
            break;
        // Ids without a case, including the two multi-button ids, are left to the superclass.
        default:
            super.onPrepareDialog(id, dialog);
        }

    }

    /**
     * Returns a two-element list: the cancel text, then the inside transaction order from
     * PayDataCache.
     */
    protected ArrayList<String> getCancelPayEventValue(String cancleDesc) {
        ArrayList list = new ArrayList();
        list.add(cancleDesc);
        list.add(PayDataCache.getInstance().getInsideTransOrder());
        return list;
    }

    /**
     * Hook for subclasses, called when the DIALOG_WAIT_S2 loading dialog is cancelled.
     */
    protected void cancleRequest() {
    }

    /**
     * Stores msg first because onPrepareDialog reads mDialogMsg for DIALOG_PROMPT and
     * DIALOG_TIP_CLOSE.
     */
    public void showBaseDialog(int id, String msg) {
        this.mDialogMsg = msg;
        WalletGlobalUtils.safeShowDialog(this, id, msg);
    }

    /**
     * If the list is empty, getTopActivity throws; this is caught so the flagged screens are still
     * cleared and the half-screen count still resets.
     */
    public static synchronized void exitEbpay() {
        try {
            PayStatisticsUtil.onEvent(getTopActivity().getApplicationContext(), "quitCashDesk");
            LogUtil.d("BaseActivity", "exitEbpay. stack size = " + mActivityStack.size());
        } catch (Throwable e) {
            LogUtil.d("BaseActivity", e.getClass().getName());
        }

        clearTasksWithFlag(FLAG_PAY_SKD);
        HalfScreenBaseActivity.resetInstanceCount();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // A long press of the menu key is consumed and never reaches the superclass.
        if(keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish() on this class, including those from clearTask and clearTaskExcept,
        // chooses an animation from this activity's own WITH_ANIM extra.
        if(this.getIntent().getBooleanExtra(WITH_ANIM, true)) {
            BaiduWalletUtils.finishActivityAnim(this.getActivity());
        } else {
            BaiduWalletUtils.overridePendingTransitionNoAnim(this);
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // Request code -1 asks for no result, so this acts like a plain start while still going
        // through the animated override below.
        startActivityForResult(intent, -1);
    }

    public void startActivityForResult(Class<?> clasz, int requestCode) {
        Intent intent = new Intent(this, clasz);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Each start through this class plays the start animation, except
        // startActivityForResultWithoutAnim and startActivityWithoutAnim.
        super.startActivityForResult(intent, requestCode);
        BaiduWalletUtils.startActivityAnim(this.getActivity());
    }

    public void startActivityForResultWithoutAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public void startActivityWithExtras(Bundle bundle, Class<?> clasz) {
        this.startActivityWithExtras(bundle, clasz, true);
    }

    /**
     * A null bundle means this activity's own intent extras are passed on; for example, if A was
     * started with extras X and calls startActivityWithExtras(null, B), B gets X.
     */
    public void startActivityWithExtras(Bundle bundle, Class<?> clasz, boolean withAnim) {
        Bundle extras = bundle;
        if(bundle == null) {
            extras = this.getIntent().getExtras();
        }

        Intent intent = new Intent(this.getActivity(), clasz);
        if(extras != null) {
            intent.putExtras(extras);
        }
        if(withAnim) {
            this.startActivity(intent);
        } else {
            this.startActivityWithoutAnim(intent);
        }

    }

    public void startActivity(Class<?> clasz) {
        Intent intent = new Intent(this.getActivity(), clasz);
        startActivityForResult(intent, -1);
    }

    public void startActivityWithoutAnim(Intent intent) {
        // Calls the superclass directly, so no start animation plays.
        super.startActivityForResult(intent, -1);
    }

    public void finishWithoutAnim() {
        // Skips this class's finish(), so no exit animation helper runs.
        super.finish();
    }

    protected void setFlagPaySdk() {
        this.mFlag = FLAG_PAY_SKD;
    }

    /**
     * Three strings: bean id, error code, error message.
     */
    protected ArrayList<String> getHandlerFailureData(int beanId, int errcode, String errMsg) {
        ArrayList list = new ArrayList();
        list.add(String.valueOf(beanId));
        list.add(String.valueOf(errcode));
        list.add(errMsg);
        return list;
    }

    @Override
    public Activity getActivity() {
        return super.getActivity();
    }

    protected static synchronized void removeFromTask(BaseActivity activity) {
        mActivityStack.remove(activity);
    }

    /**
     * finish() does not remove entries (onDestroy does), so the loop walks a list that it is not
     * changing.
     */
    protected static synchronized void clearTask() {
        Iterator iterator = mActivityStack.iterator();

        while(iterator.hasNext()) {
            BaseActivity activity = (BaseActivity)iterator.next();
            activity.finish();
        }

    }

    /**
     * Not synchronized; on an empty list LinkedList.getLast throws NoSuchElementException, which
     * callers must catch.
     */
    protected static BaseActivity getTopActivity() throws Throwable {
        return (BaseActivity)mActivityStack.getLast();
    }

    /**
     * Removing before adding keeps each instance in the list once and moves a re-added one to the
     * top.
     */
    protected static synchronized void addToTask(BaseActivity activity) {
        mActivityStack.remove(activity);
        mActivityStack.add(activity);
    }

    protected static synchronized void clearTaskExcept(BaseActivity exceptActivity) {
        Iterator iterator = mActivityStack.iterator();

        while(iterator.hasNext()) {
            BaseActivity activity = (BaseActivity)iterator.next();
            if(activity != exceptActivity) {
                activity.finish();
            }
        }

    }

    /**
     * Finishes only instances whose mFlag equals flag, and overrides the exit transition with
     * none.
     */
    protected static synchronized void clearTasksWithFlag(int flag) {
        LogUtil.d("BaseActivity", "clearTasksWithFlag. stack size = " + mActivityStack.size());
        Iterator iterator = mActivityStack.iterator();

        while(iterator.hasNext()) {
            BaseActivity activity = (BaseActivity)iterator.next();
            if(activity.mFlag == flag) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

    }

    /**
     * Walks down from the top, finishing each until thisActivity is reached. The loop stops at
     * index 1, so the bottom entry is never finished: with [A, B, C, D] and B it finishes D and C;
     * if the argument is absent it finishes D, C and B and keeps A.
     */
    protected static synchronized void clearTasksTopOf(BaseActivity thisActivity) {
        LogUtil.d("BaseActivity", "clearTasksTopOf. stack size = " + mActivityStack.size());
        int topIndex = mActivityStack.size() - 1;

        for(int i = topIndex; i > 0; --i) {
            BaseActivity activity = (BaseActivity)mActivityStack.get(i);
            if(activity == thisActivity) {
                break;
            }

            activity.finish();
        }

    }

    protected static void addLiveActivityNum() {
        ++mLiveActivityNum;
    }

    protected static void decLiveActivityNum() {
        --mLiveActivityNum;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        // TargetApi only silences lint, so this runtime check is what keeps the N-level calls off
        // older devices.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.onMultiWindowModeChanged(isInMultiWindowMode);
            // The keyboard of the registered SafeScrollView is closed on every mode change,
            // entering or leaving.
            if(this.safeScrollView != null) {
                this.safeScrollView.dismissKeyBoard();
            }

            // Acts only when entering multi-window while resumed: shows the tip if enabled, then
            // finishes if multi-window is not allowed.
            if(isInMultiWindowMode && this.isActivityInForeground()) {
                if(this.isShowMultiWindowTips) {
                    GlobalUtils.toast(this, ResUtils.getString(this.getActivity(), this.multiWindowTipsId), -1, Toast.LENGTH_LONG);
                }

                if(!this.isMultiWindowAvailable) {
                    this.finish();
                }
            }
        }

    }

    @TargetApi(Build.VERSION_CODES.N)
    private void checkMultiWindowMode() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if(this.isInMultiWindowMode()) {
                if(this.isShowMultiWindowTips) {
                    GlobalUtils.toast(this, ResUtils.getString(this.getActivity(), this.multiWindowTipsId), -1, Toast.LENGTH_LONG);
                }

                if(!this.isMultiWindowAvailable) {
                    this.finish();
                }
            }
        }

    }

    /**
     * Enables the multi-window tip toast shown by onMultiWindowModeChanged and
     * checkMultiWindowMode.
     */
    protected void setIsShowMultiWindowTips(boolean isShow) {
        if(isShow != this.isShowMultiWindowTips) {
            this.isShowMultiWindowTips = isShow;
        }

    }

    /**
     * When false, the activity finishes itself when it is, or goes into, multi-window mode while
     * resumed.
     */
    protected void setIsMultiWindowAvailable(boolean isAvailable) {
        if(isAvailable != this.isMultiWindowAvailable) {
            this.isMultiWindowAvailable = isAvailable;
        }

    }

    protected void setMultiWindowTipsId(String multiWindowTipsId) {
        this.multiWindowTipsId = multiWindowTipsId;
    }

    /**
     * Registers the scroll view whose keyboard onMultiWindowModeChanged dismisses; null turns that
     * off.
     */
    protected void setSafeScrollView(SafeScrollView safescrollview) {
        this.safeScrollView = safescrollview;
    }

}
