/*
 * Shows the user's payment code as a small QR code and barcode, keeps it fresh, lets the user
 * switch the paying card or balance, and reacts to the payment result. A code either comes from
 * ScanCodeStorage.generatePayCode or, in server mode, is fetched with requestPayCode and then read
 * back through getSavedPayCode. One Handler drives four runnables: a code refresh every minute, a
 * result poll every 3 s, a one-shot pay-type load and a network retry, and onPause removes all
 * four. Every bean reports back to handleResponse or handleFailure, which branch on the bean id
 * and status codes to re-render, switch mode, show results or finish.
 */
package com.baidu.wallet.scancode.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pay.ScanCodeCallBack;
import com.baidu.apollon.eventbus.EventBus;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.apollon.utils.SharedPreferencesUtils;
import com.baidu.wallet.BaiduWalletServiceController;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.api.ILoginBackListener;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.controllers.PayController;
import com.baidu.wallet.base.datamodel.AccountManager;
import com.baidu.wallet.base.stastics.StatServiceEvent;
import com.baidu.wallet.base.widget.BdActionBar;
import com.baidu.wallet.base.widget.dialog.PromptDialog;
import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.beans.BeanActivity;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.PassUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.helper.ActivityHelper;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.beans.PayBeanFactory;
import com.baidu.wallet.paysdk.beans.UserInfoBean;
import com.baidu.wallet.paysdk.datamodel.DirectPayContentResponse;
import com.baidu.wallet.paysdk.datamodel.O2OBankInfo;
import com.baidu.wallet.paysdk.datamodel.O2OBankInfoAdapter;
import com.baidu.wallet.paysdk.datamodel.O2OPayStyleInfo;
import com.baidu.wallet.paysdk.datamodel.O2OTransInfo;
import com.baidu.wallet.paysdk.datamodel.PayRequest;
import com.baidu.wallet.paysdk.datamodel.PwdRequest;
import com.baidu.wallet.paysdk.datamodel.QueryPayResultResponse;
import com.baidu.wallet.paysdk.payresult.datamodel.PayResultContent;
import com.baidu.wallet.paysdk.storage.PayDataCache;
import com.baidu.wallet.paysdk.ui.WebViewActivity;
import com.baidu.wallet.paysdk.ui.widget.O2OMenuView;
import com.baidu.wallet.scancode.ScanCodeUrls;
import com.baidu.wallet.scancode.beans.CloseScanCodeBean;
import com.baidu.wallet.scancode.beans.GetPayTypeInfoBean;
import com.baidu.wallet.scancode.beans.QueryPayCodeBean;
import com.baidu.wallet.scancode.beans.QueryPushResultBean;
import com.baidu.wallet.scancode.beans.ScanCodeBeanFactory;
import com.baidu.wallet.scancode.datamodel.GetPayTypeInfoResponse;
import com.baidu.wallet.scancode.storage.ScanCodeStorage;
import com.baidu.wallet.scancode.ui.widget.MenuPopup;
import com.baidu.wallet.scancode.zxing.CodeEncoder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the response callback for every bean it starts and as the click listener for its own
 * views. onClick tells them apart by view identity, and the response handlers by bean id.
 */
public class ShowCodeActivity extends BeanActivity implements View.OnClickListener {

    /**
     * Also the tag every bean is created with, so removeAllBeans(LOG_TAG) in onDestroy and on
     * close cancels all of this screen's requests together.
     */
    private static final String LOG_TAG = ShowCodeActivity.class.getSimpleName();

    // 二维码刷新间隔
    private final long codeRefreshMillis = 60 * 1000;

    // 二维码主动请求间隔
    private final long codeRequestMillis = 60 * 1000;

    // 支付结果轮询间隔
    private final long queryIntervalMillis = 3 * 1000;

    // 出现动画
    private final Animation showAnimation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f);

    // 大码显示方式。-1：不显示，0：二维码，1：条形码
    private int enlargedCodeType = -1;

    // 二维码
    private ImageView qrCodeImage;

    // 条形码
    private ImageView barcodeImage;

    /**
     * Holds the bitmap that renderPayCode builds with createBarcode and puts into barcodeImage. It
     * is recycled before every re-render and on destroy.
     */
    private Bitmap qrCodeBitmap = null;

    /**
     * Holds the bitmap that renderPayCode builds with createQRCode and puts into qrCodeImage. It
     * is recycled together with the other two.
     */
    private Bitmap barcodeBitmap = null;

    /**
     * Logo decoded from a drawable and drawn into the small QR code. It is recycled with the code
     * bitmaps so every render decodes it again.
     */
    private Bitmap logoBitmap = null;

    // 二维码和条形码大图
    private ImageView enlargedCodeImage;

    /**
     * Created while the activity is being constructed, so every runnable posted here runs on that
     * thread and may touch views.
     */
    private final Handler handler = new Handler();

    /**
     * Source of the bank name shown above the codes. When requestPayCode gets a non-null argument,
     * the pay_type and card_no it sends come from this field.
     */
    private O2OBankInfo selectedBankInfo;

    // 条形码刷新布局
    private RelativeLayout refreshTipsLayout;

    /**
     * The code currently rendered and polled for. refreshPayCode sets it from storage, never from
     * a response object directly, so a server response takes effect only through savePayTypeInfo
     * followed by refreshPayCode.
     */
    private String payCode;

    /**
     * Static, so the 30-second throttle in pushQueryPayResult holds across instances of this
     * screen. Zero means no push query has been sent yet.
     */
    private static long lastPushQueryTime = 0;
    /**
     * Static pay_code of the last result that was acted on. Results from the poll and from the
     * push query that repeat it are dropped; a null pay_code is stored as "".
     */
    private static String handledPayCode = "";

    // 扫码主页关闭标志
    private boolean scanCodeClosed = false;
    // 记录当前的码类型
    private boolean isOnlinePayCode = true;

    private ListView bankInfoListView;

    private TextView bankInfoText, bankInfoChangeText;

    private RelativeLayout bankListLayout;

    private ImageView bankCardArrowImage;

    /**
     * Kept only so that cancelRequest can remove an outstanding push query. It is nulled there and
     * recreated for every push query.
     */
    private QueryPushResultBean pushQueryBean;

    /**
     * Footer row of the bank list. Tapping it asks for user info, and that response starts the
     * bind-card flow.
     */
    private View addCardView;

    /**
     * Created lazily with id 6 and reused for every add-card tap.
     */
    private UserInfoBean userInfoBean;

    /**
     * Created lazily with id 3338 once the password check in verifyPwdAndClose succeeds. Its
     * success response finishes the screen.
     */
    private CloseScanCodeBean closeScanCodeBean;

    private RelativeLayout bankInfoLayout;

    /**
     * Popup behind the action bar's right text, offering help and close. It is built in
     * initActionBar.
     */
    private MenuPopup rightMenuWidget;

    private View rightMenuView;

    /**
     * Shared by requestPayCode and requestPayTypeInfo. Each call resets its params before
     * execBean, so the last caller's params are the ones sent.
     */
    private GetPayTypeInfoBean payTypeInfoBean;

    /**
     * List entries are the balance, if present, followed by the cards. Its checked position uses
     * the same 1-based index that ScanCodeStorage stores.
     */
    private O2OBankInfoAdapter bankInfoAdapter;

    /**
     * Only checked for emptiness. A non-empty value puts the screen into server mode from the
     * start, and the string itself is never rendered here.
     */
    private String barcodeFromIntent = "";

    enum FreshType {
        FIRST_REFRESH, AUTO_REFRESH, MANPOWER_REFRESH, AFTER_BIND_CARD,
    }

    /**
     * Mode selection has to happen before findViews. The view lookups have to come before
     * bindListeners and initBankList, which dereference those fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.layout(mAct, "wallet_scancode_show_code"));
        Bundle b = getActivity().getIntent().getExtras();
        barcodeFromIntent = b.getString("barcode");
        if (!TextUtils.isEmpty(barcodeFromIntent)) {
            isOnlinePayCode = false;
        }
        findViews();
        bindListeners();
        initBankList();
        ActivityHelper.register(this);
    }

    /**
     * Seeds the list from the last cached pay-type response, so entries show before any network
     * reply. With no cache the adapter gets a null list and the bank row is hidden until
     * updatePayTypes shows it again. When a cache exists, the selected index computed from it is
     * saved first and then read back, so the adapter check and selectedBankInfo use one stored
     * index.
     */
    private void initBankList() {
        GetPayTypeInfoResponse mCurrentPayTypeInfoResponse = ScanCodeStorage.getPayTypeInfo(mAct);
        bankInfoAdapter = new O2OBankInfoAdapter(mAct, convertPayStyleInfo(mCurrentPayTypeInfoResponse == null ? null : ScanCodeStorage.getPayTypeInfo(mAct).pay));
        if (bankInfoAdapter.getCount() <= 0) {
            bankInfoLayout.setVisibility(View.GONE);
        }
        if (mCurrentPayTypeInfoResponse != null) {
            ScanCodeStorage.saveCheckedIndex(ScanCodeStorage.getSelectedIndex(mCurrentPayTypeInfoResponse.pay),
                    mAct);
        }
        int currentChecked = ScanCodeStorage.getCheckedIndex(mAct);
        selectedBankInfo = ScanCodeStorage.getBankInfo(currentChecked,
                mAct);
        bankInfoAdapter.setCheckedPosition(currentChecked);
        bankInfoListView.setAdapter(bankInfoAdapter);
    }

    /**
     * The add-card row is inflated here rather than found, because it lives as a list footer and
     * not in the layout.
     */
    private void findViews() {
        initActionBar("pay_code_tips");

        barcodeImage = (ImageView) findViewById(ResUtils.id(mAct, "scan_code_image"));
        qrCodeImage = (ImageView) findViewById(ResUtils.id(mAct, "qr_code_image"));
        enlargedCodeImage = (ImageView) findViewById(ResUtils.id(mAct, "show_code"));

        bankInfoListView = (ListView) findViewById(ResUtils.id(mAct, "bd_wallet_bank_info_listview"));
        bankCardArrowImage = (ImageView) findViewById(ResUtils.id(mAct, "bd_wallet_bank_card_triggle"));
        bankInfoText = (TextView) findViewById(ResUtils.id(mAct, "bd_bank_info"));
        bankListLayout = (RelativeLayout) findViewById(ResUtils.id(mAct, "listview_layout"));
        addCardView = createAddCardView();

        bankInfoLayout = (RelativeLayout) findViewById(ResUtils.id(mAct, "bd_wallet_bank_info_layout"));

        refreshTipsLayout = (RelativeLayout) findViewById(ResUtils.id(mAct, "baidu_wallet_refresh_tips_layout"));

        bankInfoChangeText = (TextView) findViewById(ResUtils.id(mAct, "bd_bank_info_change_text"));
    }

    /**
     * Every clickable view funnels into onClick, except list rows, which get their own listener
     * below.
     */
    private void bindListeners() {
        barcodeImage.setOnClickListener(this);
        qrCodeImage.setOnClickListener(this);
        enlargedCodeImage.setOnClickListener(this);
        bankCardArrowImage.setOnClickListener(this);
        addCardView.setOnClickListener(this);
        bankInfoChangeText.setOnClickListener(this);
        refreshTipsLayout.setOnClickListener(this);

        // Guards against adding the footer twice. updateAddCardFooter later adds or removes it by
        // the stored add-card status.
        if (bankInfoListView.getFooterViewsCount() <= 0) {
            bankInfoListView.addFooterView(addCardView);
        }

        bankInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows that are null or whose enabled is anything other than "1" (ignoring case)
                // are ignored, and the current selection is kept.
                O2OBankInfo clickedBankInfo = bankInfoAdapter.getBankInfo(position);
                if (clickedBankInfo == null
                        || !"1".equalsIgnoreCase(clickedBankInfo.enabled)) {
                    return;
                }

                selectedBankInfo = clickedBankInfo;

                // The pending refresh is removed first so the timer restarts from this tap,
                // codeRefreshMillis after the new code.
                handler.removeCallbacks(refreshCodeRunnable);
                // position从0开始，而保存的选中项从1开始
                if (isOnlinePayCode) {
                    // Example: tapping the third row, position 2, saves index 3. With a balance
                    // entry at position 0 that row is the second card. Local mode then regenerates
                    // the code with a toast.
                    ScanCodeStorage.saveCheckedIndex(position + 1,
                            getActivity());
                    bankInfoAdapter.setCheckedPosition(position + 1);
                    refreshPayCode(true);
                } else {
                    // Server mode instead requests a code for the chosen method. requestPayCode
                    // reads selectedBankInfo, which was just set above.
                    requestPayCode(selectedBankInfo);
                }

                PayStatisticsUtil.onEvent(getActivity(),
                    StatServiceEvent.REFRESH_PAYCODE_BY_CHANGE_CARD);
                handler.postDelayed(refreshCodeRunnable, codeRefreshMillis);

                bankCardArrowImage.setImageResource(ResUtils.drawable(mAct,
                        "scancode_wallet_base_arrow"));
                bankListLayout.setVisibility(View.GONE);
            }
        });

        // This header matches none of onClick's view branches, so its only effect is the
        // list-collapsing branch when the bank list is open.
        RelativeLayout qr_header_layout = (RelativeLayout) findViewById(ResUtils.id(mAct, "qr_code_layout"));
        qr_header_layout.setOnClickListener(this);

    }

    /**
     * Shows progress dialog 0, which both response handlers dismiss first. The response comes back
     * under bean id 53254. With a null argument the request carries "0" and no card, and the
     * server's saved choice is then read through updatePayTypes.
     */
    private void requestPayCode(O2OBankInfo settedBankInfo) {
        LogUtil.i(LOG_TAG, "getPayCodeOnLine start time" + System.currentTimeMillis() / 1000);
        WalletGlobalUtils.safeShowDialog(mAct, 0, "");

        if (payTypeInfoBean == null) {
            payTypeInfoBean = (GetPayTypeInfoBean) ScanCodeBeanFactory.getInstance()
                    .getBean(mAct, 53250, LOG_TAG);
        }
        if (settedBankInfo == null) {
            payTypeInfoBean.setBeanParams("0", null, null, 53254);
        } else {
            payTypeInfoBean.setBeanParams(selectedBankInfo.pay_type, selectedBankInfo.card_no, payCode,
                53254);
        }
        payTypeInfoBean.setResponseCallback(this);
        payTypeInfoBean.execBean();
    }

    /**
     * Branch order matters. Add card is checked first, so it works while the list is open. An open
     * list then swallows any other tap to close itself. Only with the list closed do taps reach
     * the code views.
     */
    @Override
    public void onClick(View view) {
        if (view == addCardView) {
            // Without a network only a toast is shown, and no progress dialog or request is
            // started.
            if (!NetworkUtils.isNetworkAvailable(mAct)) {
                GlobalUtils.toast(
                        mAct,
                        ResUtils.getString(
                                getActivity(),
                                "ebpay_no_network"));
                return;
            } else {
                requestUserInfo();
            }
        } else if (bankListLayout.getVisibility() == View.VISIBLE) {
            // 银行卡列表展开时，点击只收起列表
            bankListLayout.setVisibility(View.GONE);
        } else {
            // The small barcode toggles the enlarged view. Showing it makes a larger barcode from
            // the current payCode at the show dimensions and turns it 90 degrees to fill the
            // screen's height.
            if (view == barcodeImage) {
            	showAnimation.setDuration(200);
                // 判断条形码 显示 状态
                if (enlargedCodeImage.getVisibility() == View.VISIBLE) {
                    enlargedCodeImage.setVisibility(View.GONE);
                    enlargedCodeType = -1;
                } else {
                    enlargedCodeImage.setVisibility(View.VISIBLE);
                    enlargedCodeType = 1;
                    Bitmap oneDimBitmap = CodeEncoder.getInstance().createBarcode(mAct.getActivity(), payCode,
                            (int) ResUtils.getDimension(mAct, "bd_wallet_scancode_qr_one_show_width"), (int) ResUtils.getDimension(mAct, "bd_wallet_scancode_br_one_show_heigh"), true);
                    // The enlarged bitmap is not kept in a field, so recycleBitmaps never frees
                    // it.
                    enlargedCodeImage.setImageBitmap(CodeEncoder.getInstance().rotate(oneDimBitmap, 90));
                    enlargedCodeImage.startAnimation(showAnimation);
                }
                collapseBankList();

            } else if (view == qrCodeImage) {
            	// The small QR code toggles the same enlarged view. Its bitmap is a larger QR code
            	// with a freshly decoded logo and a different fourth argument from the small one.
            	showAnimation.setDuration(200);
                // 判断二维码 显示 状态
                if (enlargedCodeImage.getVisibility() == View.VISIBLE) {
                    enlargedCodeImage.setVisibility(View.GONE);
                    enlargedCodeType = -1;
                } else {
                    enlargedCodeImage.setVisibility(View.VISIBLE);
                    enlargedCodeType = 0;
                    Bitmap logoBitmap_roundedCorners = BitmapFactory.decodeResource(mAct.getResources(),
                        ResUtils.drawable(mAct, "wallet_scancode_logo_icon"));
                    Bitmap twoDimBitmap = CodeEncoder.getInstance().createQRCode(payCode,
                            (int) ResUtils.getDimension(mAct, "bd_wallet_scancode_br_one_show_width"), (int) ResUtils.getDimension(mAct, "bd_wallet_scancode_br_one_show_width"), "2", logoBitmap_roundedCorners);
                    enlargedCodeImage.setImageBitmap(twoDimBitmap);
                    enlargedCodeImage.startAnimation(showAnimation);
                }
                collapseBankList();
            } else if (view == bankInfoChangeText) {
                // 切换列表显示和隐藏
                toggleBankList();

            } else if (view == enlargedCodeImage) {
                // Tapping the enlarged code hides it and resets the type, so later re-renders
                // leave it alone.
                if (enlargedCodeImage.getVisibility() == View.VISIBLE) {
                    enlargedCodeImage.setVisibility(View.GONE);
                    enlargedCodeType = -1;
                }
            } else if (view == refreshTipsLayout) {
                // 用户手动刷新
                handler.removeCallbacks(refreshCodeRunnable);
                if (isOnlinePayCode) {
                    refreshPayCode(true);
                } else {
                    requestPayCode((O2OBankInfo) null);
                }
                PayStatisticsUtil.onEvent(getActivity(), StatServiceEvent.REFRESH_PAYCODE_BY_USER);
                handler.postDelayed(refreshCodeRunnable, codeRequestMillis);
            }
        }
    }

    /**
     * Resets the arrow even when the list was already hidden, so the arrow cannot stay pointing
     * up.
     */
    private void collapseBankList() {
        if (bankListLayout.getVisibility() == View.VISIBLE) {
            bankListLayout.setVisibility(View.GONE);
        }
        bankCardArrowImage.setImageResource(ResUtils.drawable(mAct,
                "scancode_wallet_base_arrow"));
    }

    /**
     * The arrow follows the new state: up when expanded, down when collapsed.
     */
    private void toggleBankList() {
        bankListLayout.setVisibility(bankListLayout.getVisibility() == View.VISIBLE ? View.GONE
                : View.VISIBLE);
        int id = (bankListLayout.getVisibility() == View.VISIBLE ? ResUtils.drawable(mAct,
                "scancode_wallet_base_uparrow") : ResUtils.drawable(mAct,
                "scancode_wallet_base_arrow"));
        bankCardArrowImage.setImageResource(id);
    }

    /**
     * Used by the confirm button of prompt dialog 3, so after a lost-card message the user lands
     * on the card list.
     */
    private void expandBankList() {
        bankListLayout.setVisibility(View.VISIBLE);
        bankCardArrowImage.setImageResource(ResUtils.drawable(mAct,
                "scancode_wallet_base_uparrow"));
    }

    /**
     * A brightness of 1.0f means the maximum. Together with FLAG_KEEP_SCREEN_ON it keeps the code
     * readable by scanners while the screen is visible.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 显示付款码时屏幕调到最亮并保持常亮
        WindowManager.LayoutParams lp = mAct.getWindow().getAttributes();
        lp.screenBrightness = 1.0f;
        mAct.getWindow().setAttributes(lp);
        mAct.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system setting. Both changes are
     * undone on every stop, so leaving the screen always restores them.
     */
    @Override
    public void onStop() {
        super.onStop();
        // 恢复跟随系统屏幕亮度
        WindowManager.LayoutParams lp = mAct.getActivity().getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        mAct.getActivity().getWindow().setAttributes(lp);
        mAct.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Restarts everything onPause stopped. In local mode the pay-type reload is posted, so it runs
     * after onResume returns. The code is refreshed at once without a toast, the minute timer is
     * rearmed, and polling starts 3 s later. The login success callback also calls this directly.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (isOnlinePayCode) {
            // 刷新列表
            handler.removeCallbacks(loadPayTypeRunnable);
            handler.post(loadPayTypeRunnable);
        }

        // 刷新二维码
        handler.removeCallbacks(refreshCodeRunnable);
        if (isOnlinePayCode) {
            refreshPayCode(false);
        } else {
            requestPayCode((O2OBankInfo) null);
        }

        // 定时主动刷新二维码
        handler.postDelayed(refreshCodeRunnable, codeRequestMillis);

        // 查询支付结果
        handler.removeCallbacks(queryResultRunnable);
        handler.postDelayed(queryResultRunnable, queryIntervalMillis);
        LogUtil.i(LOG_TAG, "onresume stop=" + System.currentTimeMillis());
    }

    /**
     * Stops all four runnables and drops an outstanding push query. Poll and pay-type requests
     * already sent are not cancelled here, so their responses can still arrive.
     */
    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshCodeRunnable);
        handler.removeCallbacks(queryResultRunnable);
        handler.removeCallbacks(loadPayTypeRunnable);
        handler.removeCallbacks(networkRetryRunnable);
        cancelRequest();
    }

    /**
     * Unregisters from the exit event registered by startScanCodePwdPay or showPaySuccess, and
     * cancels all beans under this screen's tag. Bitmaps are freed only after super.onDestroy.
     */
    @Override
    public void onDestroy() {
        EventBus.getInstance().unregister(this);
        BeanManager.getInstance().removeAllBeans(LOG_TAG);
        super.onDestroy();
        recycleBitmaps();
    }

    /**
     * Only the push query is cancelled. It is also called before each new push query and when a
     * payment succeeds.
     */
    protected void cancelRequest() {
        if (pushQueryBean != null) {
            LogUtil.i(LOG_TAG, "cancelRequest");
            BeanManager.getInstance().removeBean(pushQueryBean);
            pushQueryBean = null;
        }
    }

    /**
     * The isRecycled checks plus nulling each field let this run any number of times, from
     * renderPayCode and from onDestroy.
     */
    private void recycleBitmaps() {
    	LogUtil.i(LOG_TAG, "start time="+System.currentTimeMillis());
        if (null != barcodeBitmap && !barcodeBitmap.isRecycled()) {
            barcodeBitmap.recycle();
            barcodeBitmap = null;
        }
        if (null != qrCodeBitmap && !qrCodeBitmap.isRecycled()) {
            qrCodeBitmap.recycle();
            qrCodeBitmap = null;
        }
        if (null != logoBitmap && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
        LogUtil.i(LOG_TAG, "stop time="+System.currentTimeMillis());
    }

    /**
     * 刷新二维码
     */
    private final Runnable refreshCodeRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.i(LOG_TAG, "refreshCodeRunnable start:" + System.currentTimeMillis() / 1000);
            if (isOnlinePayCode) {
                refreshPayCode(false);
            } else {
                requestPayCode((O2OBankInfo) null);
            }
            PayStatisticsUtil.onEvent(getActivity(), StatServiceEvent.REFRESH_PAYCODE_BY_TIMER);
            handler.postDelayed(this, codeRequestMillis);
        }
    };

    /**
     * Polls every queryIntervalMillis. It is removed on pause and when a result with status 65215
     * arrives.
     */
    private final Runnable queryResultRunnable = new Runnable() {
        @Override
        public void run() {
            queryPayResult();
            handler.postDelayed(this, queryIntervalMillis);
        }
    };

    private QueryPayCodeBean queryPayCodeBean;

    /**
     * 主动轮询支付结果
     */
    private void queryPayResult() {
        // Nothing to poll before a first code exists, for example while a server fetch in server
        // mode is still pending.
        if (TextUtils.isEmpty(payCode)) {
            return;
        }

        // One bean is reused for every poll, with the current code set again before each execBean.
        if (queryPayCodeBean == null) {
            queryPayCodeBean = (QueryPayCodeBean) ScanCodeBeanFactory.getInstance().getBean(mAct,
                    53252, LOG_TAG);
        }
        queryPayCodeBean.setPayCode(payCode);
        queryPayCodeBean.setResponseCallback(this);
        PayStatisticsUtil.onEvent(mAct.getActivity(),
                StatServiceEvent.ENVENT_QUERY_PAYCODE_RESULT_RPT);
        queryPayCodeBean.execBean();
    }

    /**
     * One-shot pay-type reload, posted only in local mode from onResume.
     */
    private final Runnable loadPayTypeRunnable = new Runnable() {
        @Override
        public void run() {
            requestPayTypeInfo();
        }
    };

    /**
     * Posted after a -8 failure of bean 53250 or 53254. It retries only while a network is
     * available but reposts either way. It stops when a valid 53250 response arrives in local
     * mode, or on pause.
     */
    private final Runnable networkRetryRunnable = new Runnable() {
        @Override
        public void run() {
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                requestPayTypeInfo();
            }
            handler.postDelayed(this, codeRequestMillis);
        }
    };

    /**
     * The code shown before the latest refresh. It is sent along with the new code in a push
     * query.
     */
    private String lastPayCode;

    /**
     * Runs after each successful code refresh. It skips when the new code is empty or equals the
     * previous one.
     */
    private void pushQueryPayResult() {

        if (TextUtils.isEmpty(payCode) || payCode.equals(lastPayCode)) {
            return;
        }

        // Runs before the throttle check, so a throttled call still drops any outstanding push
        // query.
        cancelRequest();

        // 30秒内不重复发起push查询
        if (lastPushQueryTime != 0) {
            long interTime = System.currentTimeMillis() - lastPushQueryTime;
            if (System.currentTimeMillis() >= lastPushQueryTime && interTime < 30 * 1000) {
                return;
            }
        }
        lastPushQueryTime = System.currentTimeMillis();

        pushQueryBean = (QueryPushResultBean) ScanCodeBeanFactory.getInstance()
                .getBean(mAct, 53257, LOG_TAG);
        pushQueryBean.setPayCodes(lastPayCode, payCode);
        pushQueryBean.setResponseCallback(this);

        LogUtil.i(LOG_TAG, "queryPayResultPush() time:" + System.currentTimeMillis() + "paycode:" + payCode + "  this:" + pushQueryBean.toString());

        PayStatisticsUtil.onEvent(mAct.getActivity(), StatServiceEvent.ENVENT_QUERY_PAYCODE_RET_PUSH);
        pushQueryBean.execBean();
    }

    /**
     * Loads the pay-method list with the default "0" and no card, answered under 53250. Unlike
     * requestPayCode it shows no progress dialog.
     */
    private void requestPayTypeInfo() {
        if (payTypeInfoBean == null) {
            payTypeInfoBean = (GetPayTypeInfoBean) ScanCodeBeanFactory.getInstance()
                    .getBean(mAct, 53250, LOG_TAG);
        }
        payTypeInfoBean.setBeanParams("0", null, null, 53250);
        payTypeInfoBean.setResponseCallback(this);
        payTypeInfoBean.execBean();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        // Back first closes the enlarged code, then the bank list. Only when neither is open does
        // the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (enlargedCodeImage.getVisibility() == View.VISIBLE) {
                enlargedCodeImage.setVisibility(View.GONE);
                enlargedCodeType = -1;
                return true;
            }
            if (bankListLayout.getVisibility() == View.VISIBLE) {
                collapseBankList();
                return true;
            }
         }
        return super.onKeyDown(keyCode, keyevent);
    }
    
    /**
     * Saves the old code, takes a new one from storage by mode, and then either renders it or
     * falls back to the server. picToast is true only for user actions, where it confirms the
     * refresh.
     */
    private void refreshPayCode(boolean picToast) {
        showBankName(selectedBankInfo);

        lastPayCode = payCode;
        if (isOnlinePayCode) {
            payCode = ScanCodeStorage.generatePayCode(mAct);
        } else {
            payCode = ScanCodeStorage.getSavedPayCode(mAct);
        }

        // An empty code switches to server mode for the rest of this screen's life. The server
        // request ends back here through updatePayTypes, now reading getSavedPayCode.
        if (TextUtils.isEmpty(payCode)) {
            isOnlinePayCode = false;
            handler.removeCallbacks(refreshCodeRunnable);
            // 本地没有可用的码，从服务器获取
            this.requestPayCode((O2OBankInfo) null);
            handler.postDelayed(refreshCodeRunnable, codeRefreshMillis);
        } else {
            pushQueryPayResult();

            // 刷新二维码和条形码
            LogUtil.i(LOG_TAG,
                    "显示合法支付码" + "  ：" + payCode);
            renderPayCode(payCode);

            if (picToast) {
                GlobalUtils.toast(mAct, ResUtils.getString(mAct,
                        "scan_code_fresh_tips"));
            }
            // The stored add-card status decides the footer on every successful render.
            updateAddCardFooter(ScanCodeStorage
                    .getAddCardStatus(mAct));
            LogUtil.i(LOG_TAG, "refreshBarcode");
        }
    }

    /**
     * Runs after a valid response has been saved. The checked index and selectedBankInfo are read
     * from storage, not from the response argument. The code is refreshed before the adapter gets
     * the new list.
     */
    private void updatePayTypes(GetPayTypeInfoResponse mCurrentPayTypeInfoResponse) {
        int currentChecked = ScanCodeStorage.getCheckedIndex(mAct);
        // Shows the bank row again when the adapter was empty before this update, as set up when
        // initBankList hid it.
        if (bankInfoAdapter.getCount() <= 0) {
            bankInfoLayout.setVisibility(View.VISIBLE);
        }
        selectedBankInfo = ScanCodeStorage.getBankInfo(currentChecked,
                mAct);
        refreshPayCode(false);
        bankInfoAdapter.setData(convertPayStyleInfo(mCurrentPayTypeInfoResponse.pay));
        bankInfoAdapter.setCheckedPosition(currentChecked);
        bankInfoListView.setAdapter(bankInfoAdapter);
    }

    /**
     * Builds three values for a statistics event: the source ("query" or "push"), trans_status,
     * and pay_code or "" when there is no trans_info or pay_code. Example: a push result with
     * status 65215 gives ["push", "65215", <pay_code>].
     */
    private ArrayList<String> buildStatData(String reqId, QueryPayResultResponse resp) {
        ArrayList<String> data = new ArrayList<String>();
        data.add(reqId);
        data.add(resp.trans_status + "");
        data.add((resp.trans_info == null || TextUtils.isEmpty(resp.trans_info.pay_code)) ? "" : resp.trans_info.pay_code);

        LogUtil.i(LOG_TAG, "getStatData : " + data.toString());
        return data;
    }

    private String dialogPayCode;

    @Override
    public void handleResponse(int beanId, Object obj, String errMsg) {
        // The progress dialog is dismissed for every response, whichever bean it came from.
        WalletGlobalUtils.safeDismissDialog(mAct, 0);
        if (beanId == 3338) {
            // o2o关闭码成功回调请求结果
            GlobalUtils.toast(mAct, ResUtils.getString(mAct.getActivity(),
                    "scan_code_user_close_success_tip"));
            // A successful close saves the time checked by wasClosedRecently, marks the screen
            // closed and wipes the stored o2o data. It then cancels this screen's beans, reports a
            // cancel to the scan callback and finishes.
            saveCloseTime();
            scanCodeClosed = true;
            clearO2oPrefs(mAct.getActivity());

            BeanManager.getInstance().removeAllBeans(LOG_TAG);
            cancelScanCallback();
            finish();
        } else if (beanId == 53250
                && obj instanceof GetPayTypeInfoResponse) {
            // 支付方式信息
            GetPayTypeInfoResponse info = (GetPayTypeInfoResponse) obj;
            // A valid 53250 response is cached, applied, and in local mode also ends any network
            // retry loop.
            if (null != info && info.checkResponseValidity()) {
                ScanCodeStorage.savePayTypeInfo(info, mAct);
                updatePayTypes(info);
                if (isOnlinePayCode) {
                    handler.removeCallbacks(networkRetryRunnable);
                }
            }
        } else if (beanId == 53254
                && obj instanceof GetPayTypeInfoResponse) {
            // 支付方式换卡，或强制获取二维码
            GetPayTypeInfoResponse info = (GetPayTypeInfoResponse) obj;
            if (null != info && info.checkResponseValidity()) {
                ScanCodeStorage.savePayTypeInfo(info, mAct);
                updatePayTypes(info);
            }
        } else if (beanId == 53256
                && obj instanceof GetPayTypeInfoResponse) {
            GetPayTypeInfoResponse info = (GetPayTypeInfoResponse) obj;
            if (null != info && info.checkResponseValidity()) {
                ScanCodeStorage.savePayTypeInfo(info, mAct);
                updatePayTypes(info);
            }
        } else if ((beanId == 53252 || beanId == 53257)
                && obj instanceof QueryPayResultResponse) {
            // 支付结果查询（轮询或push）
            LogUtil.i(LOG_TAG, "resp beanId:" + beanId + "  time:" + System.currentTimeMillis());
            QueryPayResultResponse info = (QueryPayResultResponse) obj;
            if (null != info && info.checkResponseValidity()) {
                LogUtil.i(LOG_TAG, "beanId:" + beanId + "  time:" + System.currentTimeMillis() + "statue=" + info.trans_status);
                if (null != info.trans_info) {
                    PayStatisticsUtil.onEventWithValue(getActivity(),
                            StatServiceEvent.RESPONSE_OF_QUERY_PAYCODE_RESULT, buildStatData(beanId == 53252 ? "query" : "push", info).toString());
                    // Dedup compares pay_code with the last handled one, ignoring case. The
                    // statistics event above is still sent for duplicates.
                    if (handledPayCode.equalsIgnoreCase(info.trans_info.pay_code)) {
                        return;// 已经处理过的回调不再处理
                    } else {
                        PayStatisticsUtil.onEventWithValue(getActivity(),
                                StatServiceEvent.HANDLE_QUERY_PAYCODE_RESULT, buildStatData(beanId == 53252 ? "query" : "push", info).toString());
                        handledPayCode = info.trans_info.pay_code == null ? "" : info.trans_info.pay_code;
                        LogUtil.i(LOG_TAG, "handle beanId:" + beanId + "  time:" + System.currentTimeMillis() + "statue="
                               + info.trans_status + "mHandledPayCode" + handledPayCode);
                        //处理返回的信息
                        if (info.trans_status == 65215 && handler != null) {
                            handler.removeCallbacks(queryResultRunnable);
                            cancelRequest();
                            showPaySuccess(info);
                        } else if (info.trans_status == 65222) {
                            startScanCodePwdPay(info.trans_info);
                        } else if (info.trans_status == 20220
                                || info.trans_status == 60500) {
                            // The prompt for 20220 or 60500 is shown at most once per current
                            // payCode. When the server message is empty it falls back to the
                            // scan_code_change_bank_card string.
                            if (dialogPayCode != payCode) {//同一条形码返回同一个bank_lost信息，只跳转一次
                                dialogPayCode = payCode;
                                mDialogMsg = TextUtils.isEmpty(info.trans_err_msg)
                                        ? ResUtils.getString(getActivity(), "scan_code_change_bank_card") : info.trans_err_msg;
                                WalletGlobalUtils.safeShowDialog(mAct, 3, "");
                            }
                        }
                    }
                } else if (info.trans_status == 65312) {
                    ScanCodeStorage.clearPayCodeData(mAct);
                    isOnlinePayCode = false;
                    handler.removeCallbacks(refreshCodeRunnable);
                    this.requestPayCode((O2OBankInfo) null);
                    handler.postDelayed(refreshCodeRunnable, codeRequestMillis);
                }  else if (info.trans_status == 65235) {
                	isOnlinePayCode = false;
                    handler.removeCallbacks(refreshCodeRunnable);
                    this.requestPayCode((O2OBankInfo) null);
                    handler.postDelayed(refreshCodeRunnable, codeRequestMillis);              
                } else if (info.trans_status != 0
                        && failPayCode != payCode) {//同一paycode失败信息仅显示一次，避免连续弹框
                    failPayCode = payCode;
                    errMsg = TextUtils.isEmpty(info.trans_err_msg) ? ResUtils
                            .getString(getActivity(), "fp_get_data_fail") : info.trans_err_msg;
                    GlobalUtils.toast(mAct, errMsg);
                }
            }
        } else if (beanId == 6) {
            // User-info response from requestUserInfo. Its user and easypay parts are decrypted
            // and stored before the bind-card flow starts.
            DirectPayContentResponse Info = (DirectPayContentResponse) obj;
            Info.user.decrypt();
            Info.pay.easypay.decrypt();
            Info.storeResponse(mAct);
            onDirectPayContentReceived();

        }
    }

    private String failPayCode;

    /**
     * 清除存储o2o支付数据的文件
     */
    private void clearO2oPrefs(Context ctx) {
        String appPkgName = ctx.getPackageName();
        String file = AccountManager.getInstance(ctx).getFileNamePrefix()
                + "o2o_service.preferences";
        try {
            SharedPreferencesUtils.clear(ctx, file);
            File o2oPrefs = new File("/data/data/" + appPkgName + "/shared_prefs/"
                    + file + ".xml");
            if (o2oPrefs.exists()) {
                o2oPrefs.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Status "1", ignoring case, shows the add-card footer. Anything else, null included, removes
     * it. The count checks keep it from being added twice.
     */
    private void updateAddCardFooter(String statue) {
        if ("1".equalsIgnoreCase(statue)) {
            if (bankInfoListView.getFooterViewsCount() < 1) {
                bankInfoListView.addFooterView(addCardView);
            }
        } else {
            if (bankInfoListView.getFooterViewsCount() > 0) {
                bankInfoListView.removeFooterView(addCardView);
            }
        }
    }

    /**
     * Dialog 3 is the lost-card prompt from handleResponse. It cannot be cancelled by an outside
     * touch, and its only button closes it and opens the card list. Other ids go to the
     * superclass.
     */
    @SuppressLint("NewApi")
    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 3:
                PromptDialog promptDialog = (PromptDialog) dialog;
                promptDialog.setCanceledOnTouchOutside(false);
                promptDialog.setMessage(mDialogMsg);
                promptDialog.setPositiveBtn(ResUtils.string(mAct, "ebpay_confirm"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                WalletGlobalUtils.safeDismissDialog(mAct, 3);
                                expandBankList();

                            }
                        });
                promptDialog.hideNegativeButton();
                break;
            default:
                super.onPrepareDialog(id, dialog);
                break;
        }
    }

    /**
     * 生成新的二维码和条形码，保存上述三个的图片。
     */
    private void renderPayCode(String newPayCode) {

        if (!TextUtils.isEmpty(newPayCode)) {
            recycleBitmaps();
            logoBitmap = BitmapFactory.decodeResource(mAct.getResources(),
                    ResUtils.drawable(mAct, "wallet_scancode_logo_icon"));
            barcodeBitmap = CodeEncoder.getInstance().createQRCode(newPayCode,
                    (int) ResUtils.getDimension(mAct, "bd_wallet_scancode_br_width"),
                    (int) ResUtils.getDimension(mAct, "bd_wallet_scancode_br_width"),
                    "0",
                    logoBitmap);
            qrCodeImage.setImageBitmap(barcodeBitmap);
            qrCodeBitmap = (CodeEncoder.getInstance().createBarcode(getApplicationContext(),
                    newPayCode,
                    (int) ResUtils.getDimension(mAct, "bd_wallet_scancode_qr_width"),
                    (int) ResUtils.getDimension(mAct, "bd_wallet_scancode_qr_height"),
                    true));
            barcodeImage.setImageBitmap(qrCodeBitmap);
            if (enlargedCodeImage.getVisibility() == View.VISIBLE) {
                if (enlargedCodeType == 1) {
                    Bitmap oneDimBitmap = CodeEncoder.getInstance().createBarcode(mAct.getActivity(), payCode,
                            (int) ResUtils.getDimension(mAct, "bd_wallet_scancode_qr_one_show_width"), (int) ResUtils.getDimension(mAct, "bd_wallet_scancode_br_one_show_heigh"), true);
                    enlargedCodeImage.setImageBitmap(CodeEncoder.getInstance().rotate(oneDimBitmap, 90));
                } else if (enlargedCodeType == 0) {
                    Bitmap logoBitmap_roundedCorners = BitmapFactory.decodeResource(mAct.getResources(),
                        ResUtils.drawable(mAct, "wallet_scancode_logo_icon"));
                    Bitmap twoDimBitmap = CodeEncoder.getInstance().createQRCode(payCode,
                            (int) ResUtils.getDimension(mAct, "bd_wallet_scancode_br_one_show_width"), (int) ResUtils.getDimension(mAct, "bd_wallet_scancode_br_one_show_width"), "2", logoBitmap_roundedCorners);
                    enlargedCodeImage.setImageBitmap(twoDimBitmap);
                }
            } else {
                // A hidden enlarged view resets the type, so a stale value cannot trigger a redraw
                // later.
                enlargedCodeType = -1;
            }
        }

    }

    /**
     * Dismisses progress dialog 0 first. It then handles failures per bean. Anything not returned
     * early falls through to the shared 100035, 100036 and 5003 handling at the end, including
     * push (53257) and user-info (6) failures.
     */
    @Override
    public void handleFailure(int beanId, int errCode, String errMsg) {
        WalletGlobalUtils.safeDismissDialog(mAct, 0);
        LogUtil.i(LOG_TAG, "handleFailure beanId:" + beanId + "  time:"
                + System.currentTimeMillis() + "errcode:" + errCode + "  errMsg" + errMsg);
        if (beanId == 3338) {
            GlobalUtils.toast(mAct.getActivity(), errMsg);
            return;
        } else if (beanId == 53252) {
            PayStatisticsUtil.onEventEnd(mAct.getActivity(),
                    StatServiceEvent.ENVENT_QUERY_PAYCODE_RESULT_RPT, errCode);
            if (failPayCode != payCode) {//同一paycode失败信息仅显示一次，避免连续弹框
                failPayCode = payCode;
                if (errCode != -8) {
                    super.handleFailure(beanId, errCode, errMsg);
                }
                if (!isSilentErrorCode(errCode)) {
                    GlobalUtils.toast(mAct, errMsg);
                }
            }
        } else if (beanId == 53250
                || beanId == 53254) {
            // For pay-type and code requests, 65237 and 100015 are dropped without any message.
            if (errCode == 65237) {
                return;
            }
            if (errCode == 100015) {
                return;
            }
            // 100018 removes the stored mobile password, shows the message or fp_get_data_fail,
            // reports a cancel and finishes.
            if (100018 == errCode) {
                PasswordController.getPassWordInstance().removeMobilePassWord();
                errMsg = TextUtils.isEmpty(errMsg) ? ResUtils
                        .getString(getActivity(), "fp_get_data_fail") : errMsg;
                GlobalUtils.toast(getActivity(), errMsg);
                cancelScanCallback();
                finish();
                return;
            }
            // -8 starts the retry loop a minute from now. Because -8 is a silent code, no toast
            // follows.
            if (errCode == -8) {
                handler.removeCallbacks(networkRetryRunnable);
                handler.postDelayed(networkRetryRunnable, codeRequestMillis);
            } else if (errCode == 65233) {
                if (!scanCodeClosed) {
                    clearO2oPrefs(mAct);
                    BaiduWalletServiceController
                            .getInstance().startScanCode(mAct.getActivity());
                    scanCodeClosed = true;
                    BeanManager.getInstance().removeAllBeans(LOG_TAG);
                    cancelScanCallback();
                    finish();
                }
                return;
            } else {
                super.handleFailure(beanId, errCode, errMsg);
            }
            if (!isSilentErrorCode(errCode)) {
                GlobalUtils.toast(mAct, errMsg);
            }
        }
        // 100036 is passed as type 2 and 100035 as type 1. A successful normalize retries through
        // requestUserInfo, otherwise the screen cancels and finishes.
        if (errCode == 100035
                || errCode == 100036) {
                PassUtil.passNormalized(getActivity(), errMsg,
                        errCode == 100036 ? 2 : 1,
                        new PassUtil.PassNormalize() {
                            @Override
                            public boolean onNormalize(Context context, int type,
                                    Map<String, String> param) {
                                if (super.onNormalize(context, type, param)) {
                                    ShowCodeActivity.this.requestUserInfo();
                                } else {
                                    cancelScanCallback();
                                    ShowCodeActivity.this.finish();
                                }
                                return false;
                            }
                        });
        } else if (errCode == 5003) {
            GlobalUtils
                    .toast(getActivity(), ResUtils.getString(getActivity(), "wallet_base_please_login"));
            AccountManager accountManager = AccountManager.getInstance(getActivity());
            accountManager.logout();
            BaiduWallet.getInstance().login(new ILoginBackListener() {
                @Override
                public void onSuccess(int resultCode, String desc) {
                    AccountManager.getInstance(getActivity()).saveBdussOrToken(resultCode, desc);
                    ShowCodeActivity.this.onResume();
                }

                @Override
                public void onFail(int resultCode, String desc) {
                    cancelScanCallback();                    
                    finish();
                }
            });
        }

    }

    /**
     * Five codes for which the callers skip their own toast. 5003 is among them because it gets
     * the login prompt instead.
     */
    private boolean isSilentErrorCode(int errCode) {
        return errCode == 5003 ||
            errCode == -2 ||
            errCode == -3 ||
            errCode == -4 ||
            errCode == -8;

    }
    
    /**
     * A null bank info leaves the previous text in place, and the name is shown with a trailing
     * comma.
     */
    private void showBankName(O2OBankInfo mCurrentBankInfo) {
        if (mCurrentBankInfo != null) {
            bankInfoText.setText(mCurrentBankInfo.display_name + ",");
        }
    }

    /**
     * Inflated with no parent because the row is attached later as a list footer. It reuses the
     * bank item layout with its text replaced by the add-card string in the main colour.
     */
    private View createAddCardView() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(
                ResUtils.layout(mAct, "wallet_base_o2o_bankinfo_item"), null, false);
        view.setBackgroundResource(ResUtils.drawable(mAct, "wallet_scancode_corners_bottom"));
        TextView textView = (TextView) view.findViewById(ResUtils.id(mAct, "bd_wallet_bank_info"));
        textView.setText(ResUtils.getString(mAct, "scan_code_add_bank_card"));
        textView.setTextColor(ResUtils.getColor(mAct, "wallet_base_mainColor"));
        return view;
    }

    private void onDirectPayContentReceived() {
        bindBankCard();
    }

    /**
     * On success the list collapse is posted to the handler so the view change runs on its thread.
     * A cached password request's pay password is then stored as the mobile password. A failure
     * leaves the screen unchanged.
     */
    private void bindBankCard() {
        BaiduPay.getInstance().doBindCard(mAct,
                new BaiduPay.IBindCardCallback() {
                    @Override
                    public void onChangeSucceed(String newCardNo) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                collapseBankList();
                            }
                        });

                        PwdRequest pwdRequest = (PwdRequest) BeanRequestCache
                                .getInstance()
                                .getBeanRequestFromCache("key_pwd_request");

                        if (pwdRequest != null) {
                            PasswordController.getPassWordInstance()
                                    .setMobilePassword(getActivity(),
                                        pwdRequest.mPayPass);
                        }
                    }

                    @Override
                    public void onChangeFailed(String errMsg) {
                    }
                });
    }

    /**
     * Registers for "ev_scancode_exit" on the main thread before launching, so onModuleEvent can
     * finish this screen when the password payment ends.
     */
    private void startScanCodePwdPay(O2OTransInfo transInfo) {
        EventBus.getInstance().register(this, "ev_scancode_exit", 0, EventBus.ThreadMode.MainThread);
        Intent next = new Intent(mAct, ScanCodePwdPayActivity.class);
        next.putExtra("key_activity_theme", 1);
        next.putExtra("ORDER_INFO_KEY", transInfo);
        startActivityForResultWithoutAnim(next, -1);
    }

    /**
     * Turns the balance into a list entry: not a bank card, pay_type "1", with enabled, name and
     * selected copied over. A null balance gives null.
     */
    private O2OBankInfo convertBalanceInfo(O2OPayStyleInfo.BalanceInfo balance) {
        O2OBankInfo mConvertBalanceInfo = null;
        if (balance == null) {
            mConvertBalanceInfo = null;
        } else {
            mConvertBalanceInfo = new O2OBankInfo();
            mConvertBalanceInfo.enabled = balance.enabled;
            mConvertBalanceInfo.display_name = balance.display_name;
            mConvertBalanceInfo.selected = balance.selected;
            mConvertBalanceInfo.isBankCard = false;
            mConvertBalanceInfo.pay_type = "1";
        }
        return mConvertBalanceInfo;
    }

    /**
     * A null input gives a null list. Otherwise the balance comes first, then the non-null cards
     * in order. Example: a balance plus two cards gives three rows, and the balance at position 0
     * is stored as index 1.
     */
    private List<O2OBankInfo> convertPayStyleInfo(O2OPayStyleInfo pay) {
        List<O2OBankInfo> mConvertPayStyleInfo = null;
        if (pay == null) {
            mConvertPayStyleInfo = null;
        } else {
            O2OBankInfo[] easypay = pay.easypay;
            mConvertPayStyleInfo = new ArrayList<O2OBankInfo>();
            O2OBankInfo balance = convertBalanceInfo(pay.balance);
            if (balance != null) {
                mConvertPayStyleInfo.add(balance);
            }
            if (easypay != null && easypay.length > 0) {
                for (O2OBankInfo curCard : easypay) {
                    if (curCard != null) {
                        mConvertPayStyleInfo.add(curCard);
                    }
                }
            }
        }
        return mConvertPayStyleInfo;
    }

    /**
     * Registers for the exit event, then caches a PayRequest tagged as pay_from_b_sao_c under its
     * request id. Result fields from trans_info and pay_result are copied into the content handed
     * to PayController, and missing parts leave the matching fields unset.
     */
    private void showPaySuccess(QueryPayResultResponse info) {
        if (info == null) {
            return;
        }
        EventBus.getInstance().register(this, "ev_scancode_exit", 0, EventBus.ThreadMode.MainThread);
        PayRequest payRequest = new PayRequest();

        if (info.trans_info != null) {
            payRequest.mGoodName = info.trans_info.goods_name;
        }
        payRequest.setPayFrom("pay_from_b_sao_c");
        BeanRequestCache.getInstance().addBeanRequestToCache(payRequest.getRequestId(), payRequest);

        PayResultContent content = new PayResultContent();
        if (info.trans_info != null) {
            content.notify = info.trans_info.notify;
            content.score_tip = info.trans_info.score_tip;
            content.paytype_desc = info.trans_info.paytype_desc;
        }
        if (info.pay_result != null) {
            content.coupon_msg = info.pay_result.coupon_msg;
            content.coupon_find_prompt = info.pay_result.coupon_find_prompt;
            content.cash_amount = info.pay_result.cash_amount;
            content.total_amount = info.pay_result.total_amount;
            content.discount_amount = info.pay_result.discount_amount;
            content.pay_detail_info = info.pay_result.pay_detail_info;
            content.paytype_info = info.pay_result.paytype_info;
            content.discount_prefix = info.pay_result.discount_prefix;
            content.order_prefix = info.pay_result.order_prefix;
        }
        PayController.getInstance().paySucess(mAct, content, false, 1);
    }

    /**
     * Styles the action bar in the scan-code colours. It wires the right text to a help-or-close
     * popup and the left zone to leaving the flow.
     */
    @Override
    public void initActionBar(String title) {
        super.initActionBar(title);
        BdActionBar ab = ((BdActionBar) mAct.findViewById(ResUtils.id(mAct, "bdactionbar")));
        ab.setBottomSeperatorvisible(false);
        ab.setTitlebgColor(ResUtils.getColor(mAct, "wallet_scancode_actionbar_background_color"));
        ab.setLeftImgZone2NotifyTextColor(ResUtils.getColor(mAct, "wallet_scancode_actionbar_text_color"));
        ab.setRightImgZone2NotifyTextColor(ResUtils.getColor(mAct, "wallet_scancode_actionbar_text_color"));
        ab.setTitleColor(ResUtils.getColor(mAct, "wallet_scancode_actionbar_text_color"));
        ab.setbackBg(ResUtils.getDrawable(mAct, "wallet_scancode_title_back_selector"));
        ab.setLeftZoneImageSrc(ResUtils.getDrawable(mAct, "wallet_scancode_action_bar_back"));
        ab.setRightImgZone2NotifyText(ResUtils.getString(mAct, "scan_code_user_more"));
        ab.setLeftImgZone2NotifyText(ResUtils.getString(mAct, "scan_code_back"), 16);
        ab.setRightImgZone2NotifyTextBg(ResUtils.drawable(mAct, "wallet_scancode_titlebar_right_up_bg"));
        rightMenuView = ab.getRightImgZone2NotifyView();
        final String helpItem = ResUtils.getString(mAct.getActivity(), "scan_code_user_help");
        final String closeItem = ResUtils.getString(mAct.getActivity(), "scan_code_user_close_scancode");
        final String[] menuItems = new String[]{helpItem, closeItem};
        rightMenuWidget = new MenuPopup(rightMenuView,
            menuItems);
        rightMenuWidget.setOnMenuItemClickListener(new O2OMenuView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(String item) {
                rightMenuWidget.dismiss();
                // Menu items are matched by their displayed text, ignoring case.
                if (item.equalsIgnoreCase(helpItem)) {
                    openHelpPage();
                } else if (item.equalsIgnoreCase(closeItem)) {
                    // A close within 60 s of the last successful close only shows a toast.
                    // Otherwise the password check decides.
                    if (wasClosedRecently()) {
                        String closingTip = ResUtils.getString(mAct.getActivity(), "scan_code_close_too_much");
                        GlobalUtils.toast(mAct.getActivity(), closingTip);
                    } else {
                        verifyPwdAndClose();
                    }
                }
            }
        });
        ab.setRightImgZone2NotifyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightMenuWidget.show();
            }
        });
        ab.setLeftZoneOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The left zone leaves the flow the same way onBackPressed does, hiding the
                // keyboard and reporting a cancel first.
                PayDataCache.getInstance().setmPpHome(true);
                GlobalUtils.hideKeyboard(mAct.getActivity());
                cancelScanCallback();
                getActivity().finish();
            }
        });
    }

    /**
     * Stored as a decimal string of epoch milliseconds in the wallet preferences.
     */
    private void saveCloseTime() {
        long closeTime = System.currentTimeMillis();
        SharedPreferencesUtils.setParam(mAct.getActivity(),
                "com.baidu.wallet.preferences_name",
                "closeScanCodeTime", closeTime + "");
    }

    /**
     * Example: closed at t and now t + 45 s gives 45, which is under 60, so it returns true. At t
     * + 61 s it returns false. An empty or unparseable value returns false, while a time in the
     * future gives a negative interval and returns true.
     */
    private boolean wasClosedRecently() {
        String lastTime = SharedPreferencesUtils.getParam(mAct.getActivity(),
                "com.baidu.wallet.preferences_name",
                "closeScanCodeTime", "").toString();
        if (!TextUtils.isEmpty(lastTime)) {
            try {
                long closeTime = Long.parseLong(lastTime);
                long intervalSeconds = (System.currentTimeMillis() - closeTime) / 1000;
                if (intervalSeconds < 60) {
                    return true;
                }
            } catch (Exception e) {

            }
            return false;
        }
        return false;
    }

    /**
     * The close request is sent only after the password check succeeds, and the dialog it shows is
     * dismissed by handleResponse or handleFailure. A failed check does nothing.
     */
    private void verifyPwdAndClose() {
        PasswordController.getPassWordInstance().checkPwd(mAct.getActivity(),
                "from_close_showcode",
                new PasswordController.IPwdListener() {
                    @Override
                    public void onSucceed(String pwd) {
                        WalletGlobalUtils.safeShowDialog(mAct, 0, "");
                        if (closeScanCodeBean == null) {
                            closeScanCodeBean = (CloseScanCodeBean) ScanCodeBeanFactory
                                .getInstance().getBean(mAct.getActivity(),
                                    3338, LOG_TAG);
                        }
                        closeScanCodeBean.setResponseCallback(ShowCodeActivity.this);
                        closeScanCodeBean.execBean();
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                    }
                });
    }

    /**
     * Opens the help URL in the wallet web view with its title key and records a click event.
     */
    private void openHelpPage() {
        PayStatisticsUtil.onEvent(getActivity(), StatServiceEvent.CLICK_SCAN_CODE_USER_HELP);
        Intent intent = new Intent();
        intent.setClass(mAct, WebViewActivity.class);
        intent.putExtra("webview_title", "scan_code_user_help");
        intent.putExtra("jump_url",
                ScanCodeUrls.getHelpUrl(mAct));
        startActivity(intent);

    }

    /**
     * Uses bean id 6 from PayBeanFactory. The response is the DirectPayContentResponse handled in
     * handleResponse, which leads into bindBankCard.
     */
    private void requestUserInfo() {
        WalletGlobalUtils.safeShowDialog(mAct, 0, "");
        if (userInfoBean == null) {
            userInfoBean = (UserInfoBean) PayBeanFactory.getInstance().getBean(mAct,
                    6, LOG_TAG);
        }
        userInfoBean.setResponseCallback(this);
        userInfoBean.execBean();

    }

    /**
     * Sets the home flag and reports a cancel before the screen finishes.
     */
    @Override
    public void onBackPressed() {
        PayDataCache.getInstance().setmPpHome(true);
        cancelScanCallback();
        finish();
        super.onBackPressed();
    }

    /**
     * Receives "ev_scancode_exit". It clears pay caches, exits the pay flow and passes the event
     * data to the scan callback's onSuccess once, clearing it so later calls see null, then
     * finishes without animation.
     */
    public void onModuleEvent(EventBus.Event event) {
        BeanRequestCache.getInstance().clearPaySdkRequestCache();
        BaseActivity.exitEbpay();
        ScanCodeCallBack callback = BaiduPay.getInstance().getScanCallback();
        if (callback != null) {
            callback.onSuccess((String) event.data);
            BaiduPay.getInstance().setScanCallback(null);
        }
        finishWithoutAnim();
    }

    /**
     * Reports onCancel at most once. The callback is cleared afterwards, so repeated exits do
     * nothing more.
     */
    private void cancelScanCallback() {
        ScanCodeCallBack callback = BaiduPay.getInstance().getScanCallback();
        if (callback != null) {
            callback.onCancel();
            BaiduPay.getInstance().setScanCallback(null);
        }
    }
}
