/*
 * Runs the screen for withdrawing wallet balance to a bank card. On every resume it queries
 * withdraw info; handleResponse passes the result to handleQueryInfo, which picks a card and sets
 * cardState, and then to refreshUI, which derives the withdrawable limit and re-validates the
 * typed amount. A text watcher checks each edit against maxAmount and enables the withdraw button
 * only for a positive amount within it. Withdrawing caches a WithdrawRequest and opens the
 * password-pay screen, and an "ev_withdraw_exit" event closes this screen with RESULT_OK. With no
 * usable card, the button runs password check, card binding and a fresh query, and pendingWithdraw
 * then starts the withdrawal from that query's response.
 */
package com.baidu.wallet.balance;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.apollon.base.widget.NetImageView;
import com.baidu.apollon.eventbus.EventBus;
import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.balance.beans.BalanceBeanFactory;
import com.baidu.wallet.balance.beans.WithdrawInfoBean;
import com.baidu.wallet.balance.datamodel.WithdrawInfoResponse;
import com.baidu.wallet.balance.datamodel.WithdrawInfoResponse.FastPayCardInfo;
import com.baidu.wallet.base.controllers.PasswordController;
import com.baidu.wallet.base.stastics.StatServiceEvent;
import com.baidu.wallet.base.widget.PluginEditText;
import com.baidu.wallet.base.widget.dialog.PromptDialog;
import com.baidu.wallet.core.beans.BeanActivity;
import com.baidu.wallet.core.beans.BeanConstants;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.StringUtils;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.paysdk.api.BaiduPay;
import com.baidu.wallet.paysdk.datamodel.WithdrawRequest;
import com.baidu.wallet.paysdk.ui.BankCardDialog;
import com.baidu.wallet.paysdk.ui.BankCardDialog.BankCardItem;
import com.baidu.wallet.paysdk.ui.PwdPayActivity;
import com.baidu.wallet.paysdk.ui.WebViewActivity;
import com.baidu.wallet.rnauth.RNAuthCallBack;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One OnClickListener, this activity, serves every clickable view and dispatches on resource id;
 * query results arrive through the BeanActivity callbacks handleResponse and handleFailure.
 */
public class WithdrawBalanceToBankActivity extends BeanActivity
        implements OnClickListener {

    /**
     * Values of cardState, all assigned in handleQueryInfo: a supported card exists, cards exist
     * but none is supported, or the card array is empty.
     */
    public static final int HAS_ENABLE_CARD = 0;
    public static final int NO_ENABLE_CARD = 1;
    public static final int NO_BANK_CARD = 2;

    /**
     * Flags handed to verifyPassword and from there to bindCard; both click paths in onClick pass
     * BIND_AFTER_REFRESH.
     */
    public static final int BIND_AFTER_WITHDRAW = 1;
    public static final int BIND_AFTER_REFRESH = 2;

    /**
     * Request code used by startWithdraw when it launches the password-pay screen.
     */
    public static final int WITHDRAW_REQUEST = 1;

    /**
     * Latest query response, shared by nearly every method; onSaveInstanceState saves it and
     * onCreate restores it, so dialogs and binding still have it after the activity is recreated.
     */
    private WithdrawInfoResponse withdrawInfo;
    private Button withdrawButton;
    // 卡状态，0表示用户银行卡可用，1表示用户银行卡不可用，2表示无银行卡
    private int cardState = HAS_ENABLE_CARD;
    /**
     * Yuan amount text, updated only when the watcher accepts an in-range amount; startWithdraw
     * converts it to fen.
     */
    private String withdrawAmount;
    private LinearLayout bankLayout;
    private TextView selectedBankText;
    NetImageView bankIcon;
    private PluginEditText amountEdit;
    private TextView timeTipText, amountTip, quotaTips, withdrawAllText;
    /**
     * Wraps the response's card array in the same order as the loop that builds bankCardItems, so
     * an index chosen in the bank dialog is read straight back from this list.
     */
    private List<FastPayCardInfo> cardList;
    private TextView cardTypeText, cardNameText, cardNumText, noCardText;

    private LinearLayout noCardLayout;
    private RelativeLayout bankIconLayout;
    public ImageView mAddCardIMG;
    private List<BankCardItem> bankCardItems = new ArrayList<BankCardItem>();
    private final List<String> bankNames = new ArrayList<String>();
    private FastPayCardInfo selectedCard;
    /**
     * All three are yuan values. The defaults stay until a response carries quota or balance, and
     * refreshUI always sets maxAmount to the smaller of leftQuota and availableAmount.
     */
    private float maxAmount = 2000, leftQuota = 2000, availableAmount = 0;
    /**
     * Message shown by prompt dialog 65520, set in handleFailure just before that dialog is shown.
     */
    public String mDialogMsg = "";
    /**
     * Last amount text, written on every edit and reapplied by refreshUI so a re-query keeps what
     * the user typed.
     */
    public String mLastHowMuch = "";
    private TextView bannerText;
    private View bannerLayout;
    private ImageView clearAmountIcon;

    /**
     * Set when the withdraw button is pressed without a usable card; the next query response then
     * starts the withdrawal itself if the amount is valid and a card is usable.
     */
    private boolean pendingWithdraw = false;
    
    /**
     * Only restores state and builds views. The query runs in onResume, so returning from binding,
     * authentication or password screens always refreshes the data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            withdrawInfo = (WithdrawInfoResponse) savedInstanceState.getSerializable("mWithdrawInfo");
            if (withdrawInfo != null) {
                // A restored response is handed back to storeResponse so it is registered again
                // after recreation.
                withdrawInfo.storeResponse(mAct);
            }
        }

        setContentView(ResUtils.layout(mAct, "wallet_balance_withdraw"));
        initActionBar("bd_wallet_withdraw");
        initViews();
        // Opens the keyboard for amount entry; showBanner later switches the mode to hidden.
        mAct.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries on every resume, not only the first, so card list and limits reflect changes
        // made on other screens.
        queryWithdrawInfo();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 初始化控件函数
     */
    private void initViews() {
        // The banner stays hidden until refreshUI finds the banner switch on with a message.
        bannerLayout = findViewById(ResUtils.id(mAct, "bd_wallet_banner_layout"));
        bannerLayout.setVisibility(View.GONE);
        bannerText = (TextView) findViewById(ResUtils.id(mAct, "top_txt_banner"));
        timeTipText = (TextView) findViewById(ResUtils.id(mAct, "bd_wallet_time_tip"));    // 时间提示控件
        withdrawButton = (Button) findViewById(ResUtils.id(mAct, "bd_wallet_withdraw_btn"));
        withdrawButton.setOnClickListener(this);      // 设置提现按钮事件
        cardTypeText = (TextView) findViewById(ResUtils.id(mAct, "wallet_personal_my_bank_card_type"));
        cardNameText = (TextView) findViewById(ResUtils.id(mAct, "wallet_personal_my_bank_card_name"));
        cardNumText = (TextView) findViewById(ResUtils.id(mAct, "wallet_personal_my_bank_card_num"));
        bankLayout = (LinearLayout) findViewById(ResUtils.id(mAct, "bd_wallet_withdraw_bank_layout"));
        quotaTips = (TextView) findViewById(ResUtils.id(mAct, "bd_wallet_quota_tips"));
        // The bank layout gets its listener only in handleQueryInfo, so card selection cannot open
        // before a response with a card array arrives.
        quotaTips.setOnClickListener(this);

        // ”全 部 提 现”点击事件
        withdrawAllText = (TextView) findViewById(ResUtils.id(mAct, "bd_wallet_withdraw_all_textview"));
        withdrawAllText.setOnClickListener(this);
        clearAmountIcon = (ImageView) findViewById(ResUtils.id(mAct, "bd_wallet_clear_withdraw_amount"));
        clearAmountIcon.setOnClickListener(this);
        clearAmountIcon.setVisibility(View.GONE);
        selectedBankText = (TextView) findViewById(ResUtils.id(mAct, "bd_wallet_withdraw_selected_bank"));
        bankIcon = (NetImageView) findViewById(ResUtils.id(mAct, "wallet_balance_my_bank_card_icon"));
        amountEdit = (PluginEditText) findViewById(ResUtils.id(mAct, "bd_wallet_withdraw_how_much"));
        amountTip = (TextView) findViewById(ResUtils.id(mAct, "bd_wallet_withdraw_amount_tip"));
        noCardText = (TextView) findViewById(ResUtils.id(mAct, "wallet_no_sel_card_textview"));
        noCardLayout = (LinearLayout) findViewById(ResUtils.id(mAct, "wallet_no_sel_card_layout"));
        bankIconLayout = (RelativeLayout) findViewById(ResUtils.id(mAct, "bank_icon_layout"));
        mAddCardIMG = (ImageView) findViewById(ResUtils.id(mAct, "wallet_no_sel_card_add_image"));

        // Runs on every edit and on each setText call in this class. It redraws the arrival-time
        // tip, trims extra decimals and decides whether the withdraw button is enabled.
        amountEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
               
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
              
            }

            @Override
            public void afterTextChanged(Editable s) {
                String withdrawHowMuch = s.toString();
                clearAmountIcon.setVisibility(TextUtils.isEmpty(withdrawHowMuch) ? View.GONE :
                    View.VISIBLE);
                // Recorded before trimming; if trimming calls setText, the watcher runs again and
                // overwrites it with the trimmed text.
                mLastHowMuch = withdrawHowMuch;
                // Resets the tip to the normal colour; only the over-limit branch below turns it
                // red again.
                timeTipText.setTextColor(ResUtils.getColor(mAct, "ebpay_text_222222"));
                // maintained_msg的红色提醒字不是所有的卡都有，所以需要特殊处理
                // 设置maintained_msg的样式注意红色提示字
                if (null != withdrawInfo && null != selectedCard) {
                    // A card in bank_status "2" that has both messages shows them joined, coloured
                    // red from just after the first full-width comma to the end. For "A，B" + "C",
                    // start is 2 and "BC" turns red. With no such comma, indexOf gives -1, start
                    // becomes 0 and the whole text is red.
                    if ("2".equals(selectedCard.bank_status)
                            && !TextUtils.isEmpty(selectedCard.maintained_msg)
                            && !TextUtils.isEmpty(selectedCard.estimated_msg)) {
                        SpannableString styledText = new SpannableString(selectedCard.maintained_msg
                                + selectedCard.estimated_msg);
                        int start = styledText.toString().indexOf("，") + 1;
                        int end = styledText.length();
                        styledText.setSpan(new ForegroundColorSpan(0xffff0000), start, end,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        timeTipText.setText(styledText);
                    } else {
                        timeTipText.setText(selectedCard.estimated_msg);
                    }
                } else {
                    timeTipText.setText("");
                }

                // 提现金额不能超过两位小数
                int pointIndex = withdrawHowMuch.indexOf(".");

                // Keeps at most two decimals: for "12.345", pointIndex is 2 and 6 - 2 = 4 > 3, so
                // the text becomes "12.34" and the cursor moves to its end. The nested watcher
                // call sees two decimals and skips this branch, so it does not loop.
                if (pointIndex > -1 && withdrawHowMuch.length() - pointIndex > 3) {
                    withdrawHowMuch = withdrawHowMuch.substring(0, pointIndex + 3);
                    amountEdit.setText(withdrawHowMuch);
                    amountEdit.setSelection(withdrawHowMuch.length());
                }

                // Text that cannot be parsed leaves 0, which takes the disabling branch below.
                float enableAmount = 0;
                try {
                    enableAmount = StringUtils.parseFloat(withdrawHowMuch.toString());
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                }

                // The button is enabled only for a positive amount no larger than maxAmount;
                // empty, zero or unparsable input disables it.
                if (!TextUtils.isEmpty(s.toString()) && enableAmount > 0) {
                    if (StringUtils.parseFloat(withdrawHowMuch) > maxAmount) {
                        // This picks which limit set maxAmount. With leftQuota 500 and available
                        // 300, max is 300 and typing 400 shows the balance message. With leftQuota
                        // 200 and available 300, max is 200 and typing 250 shows the quota message
                        // with 200 and reveals the quota link.
                        if (leftQuota > availableAmount) {
                            // 超过可用余额
                            PayStatisticsUtil.onEvent(getActivity(), StatServiceEvent.EVENT_WITHDRAW_INPUT_EXTRA_AMOUNT);
                            timeTipText.setText(ResUtils.getString(mAct, "bd_wallet_balance_beyond_amount"));
                            quotaTips.setVisibility(View.GONE);
                        } else {
                            // 超过月次累计限额
                            PayStatisticsUtil.onEvent(getActivity(), StatServiceEvent.EVENT_WITHDRAW_INPUT_EXTRA_QUOTA);
                            timeTipText.setText(String.format(ResUtils.getString(mAct, "bd_wallet_balance_beyond_quota"),
                                    StringUtils.formatAmount(Float.toString(maxAmount))));
                            quotaTips.setVisibility(View.VISIBLE);
                        }

                        timeTipText.setTextColor(ResUtils.getColor(mAct, "ebpay_text_red_queqiao"));
                        
                        withdrawButton.setEnabled(false);

                    } else {
                        quotaTips.setVisibility(View.GONE);
                        withdrawButton.setEnabled(true);
                        // Only an accepted amount reaches withdrawAmount, so startWithdraw,
                        // reached while the button is enabled, sends an in-range value.
                        withdrawAmount = withdrawHowMuch;
                    }
                } else {
                    withdrawButton.setEnabled(false);
                    quotaTips.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the response so onCreate can restore it after the process or activity is
        // recreated.
        outState.putSerializable("mWithdrawInfo", withdrawInfo);
    }

    /**
     * 查询提现信息
     */
    private void queryWithdrawInfo() {
        // Progress dialog -1 is dismissed in handleResponse or handleFailure once the bean
        // answers.
        WalletGlobalUtils.safeShowDialog(mAct, -1, "");
        // Bean id 8 is tagged with this class's name; onDestroy removes every bean under the same
        // tag, and handleResponse and handleFailure match the same id.
        WithdrawInfoBean bean = (WithdrawInfoBean) BalanceBeanFactory
                .getInstance()
                .getBean(mAct, 8,
                        "WithdrawBalanceToBankActivity");
        // Starts a timed statistics event that handleQueryInfo or handleFailure ends.
        PayStatisticsUtil.onEventStart(getActivity(),
                StatServiceEvent.EVENT_WITHDRAW_APPLY_QUERY);
        // Results come back to this activity's handleResponse or handleFailure.
        bean.setResponseCallback(this);// 设置回调为当前类
        bean.execBean();
    }

    /**
     * 根据银行卡信息，更新UI
     *
     * @param info
     *            银行卡信息
     */
    private void showSelectedCard(FastPayCardInfo info) {
        // Fills the card header with bank name, the last four digits of account_no, a type label
        // ("1" credit, "2" debit, otherwise empty) and the bank icon. A null card leaves the
        // previous display unchanged.
        String cardLable = "";
        if (info != null) {
            cardNameText.setText(info.bank_name);
            cardNumText.setText(info.account_no.substring(info.account_no.length() - 4));
            if (String.valueOf(1).equals(info.card_type)) {
                cardTypeText.setText(ResUtils.getString(mAct, "wallet_base_mode_credit"));
            } else if (String.valueOf(2).equals(info.card_type)) {
                cardTypeText.setText(ResUtils.getString(mAct, "wallet_base_mode_debit"));
            } else {
                cardTypeText.setText(cardLable);
            }
            bankIcon.setImageUrl(info.bank_url);
        }
    }

    /**
     * Builds the dialog line as name, type label and masked number, each separated by one space.
     * For account_no "6222001234" the number part is "****1234". An unknown type leaves two
     * adjacent spaces, and an empty account_no ends the text with a trailing space.
     */
    private String buildCardDesc(FastPayCardInfo info) {
        String cardDesc = "";
        if (info != null) {

            cardDesc += info.bank_name;
            cardDesc += " ";

            if (String.valueOf(1).equals(info.card_type)) {
                cardDesc += ResUtils.getString(mAct, "wallet_base_mode_credit");
            } else if (String.valueOf(2).equals(info.card_type)) {
                cardDesc += ResUtils.getString(mAct, "wallet_base_mode_debit");
            }

            cardDesc += " ";
            cardDesc += !TextUtils.isEmpty(info.account_no) ? ("****" + info.account_no.substring(info.account_no
                    .length() - 4)) : "";

        }

        return cardDesc;
    }

    /**
     * 找到当前选中的银行卡的下标
     *
     * @return 选中的item下标
     */
    private int findSelectedCardIndex() {
        // Matches on account_no rather than object identity. It returns -1 when nothing is
        // selected or there is no match, and the bank dialog receives that as its selected
        // position.
        for (int i = 0; i < cardList.size(); i++) {
            if (selectedCard != null && selectedCard.account_no.equals(cardList.get(i).account_no)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 提现按钮点击事件
     */
    @Override
    public void onClick(View v) {

        // The click handler dispatches on the view's resource id.
        if (v.getId() == ResUtils.id(mAct, "bd_wallet_withdraw_btn")) {

            // Ignores further taps for 300 ms so a double tap does not launch two withdraw or bind
            // flows.
            withdrawButton.setClickable(false);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    withdrawButton.setClickable(true);
                }
            }, 300);

            // Without a usable card, the button binds one first. On bind success the re-query
            // reaches handleResponse with pendingWithdraw set, and the withdrawal starts there.
            // Stat value "2" marks this path and "1" a direct withdrawal.
            if (cardState != HAS_ENABLE_CARD) {
                pendingWithdraw = true;
                verifyPassword(BIND_AFTER_REFRESH);
                PayStatisticsUtil.onEventWithValue(getActivity(),
                        StatServiceEvent.EVENT_WITHDRAW_BTN_CLICK, "2");
            } else {
                startWithdraw();
                PayStatisticsUtil.onEventWithValue(getActivity(),
                        StatServiceEvent.EVENT_WITHDRAW_BTN_CLICK, "1");
            }
        } else if (v.getId() == ResUtils.id(mAct, "bd_wallet_clear_withdraw_amount")) {
            // Clearing goes through setText, so the watcher hides the clear icon and disables the
            // button.
            setWithDrawHowMuch("");
        } else if (v.getId() == ResUtils.id(mAct, "bd_wallet_withdraw_bank_layout")) {
            // 没有银行卡的情况下
            if (cardState == NO_BANK_CARD) {
                // 无银行卡 绑定银行卡
                pendingWithdraw = false;
                // Tapping the card area with no card binds one only to refresh; pendingWithdraw is
                // cleared so the following response does not start a withdrawal.
                verifyPassword(BIND_AFTER_REFRESH);
                return;
            }

            // Skips the picker while no card descriptions have been collected.
            if (null == bankNames || bankNames.size() == 0) {
                return;
            }

            // 有卡应该点击查看
            WalletGlobalUtils.safeShowDialog(mAct, 65522, "");

        } else if (v.getId() == ResUtils.id(mAct, "bd_wallet_quota_tips")) {

            // 可提现余额不足时，显示限额提示 点击这个地方的时候 弹出webview
            Intent intent = new Intent(getActivity(), WebViewActivity.class);

            // The web screen receives the title as a resource name string and a fixed page
            // address.
            intent.putExtra("webview_title", "bd_wallet_balance_titlebar_limit_tips");
            intent.putExtra("jump_url", "https://m.wallet.example/content/withdraw/withdraw_limit.html");
            startActivity(intent);

        } else if (v.getId() == ResUtils.id(mAct, "bd_wallet_withdraw_all_textview")) {
            PayStatisticsUtil.onEvent(getActivity(),
                    StatServiceEvent.EVENT_WITHDRAW_ALL_CLICK);
            // "Withdraw all" writes the formatted maxAmount through setText, so the watcher
            // validates it and enables the button when it is positive.
            String hm = StringUtils.formatAmount(Float.toString(maxAmount));
            setWithDrawHowMuch(hm);
            amountEdit.setSelection(hm != null ? hm.length() : 0);
        }
    }

    /**
     * setText fires the watcher, which records the text too; setting mLastHowMuch again keeps it
     * when the watcher trims.
     */
    public void setWithDrawHowMuch(String amount) {
        amountEdit.setText(amount);
        mLastHowMuch = amount;
    }

    /**
     * 验证密码后的操作
     */
    private void verifyPassword(final int bindFlag) {

        // Binding only proceeds after a successful password check; onFail does nothing, so the
        // screen stays as it was.
        PasswordController.getPassWordInstance().checkPwd(
                mAct, "from_bind",
                new PasswordController.IPwdListener() {

                    @Override
                    public void onSucceed(String Pwd) {
                        bindCard(bindFlag);
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                    }
                });
    }

    /**
     * 去绑定提现卡
     *
     * @param
     *            flag 绑定后制定的操作
     */
    private void bindCard(final int flag) {

        // Reads withdrawInfo.withdraw_sp_no, so it relies on a query response being present. On
        // success it toasts and re-queries, and the response then refreshes cards and may start a
        // pending withdrawal.
        BaiduPay.getInstance().doBindCard4Firm(mAct,
                new BaiduPay.IBindCardCallback() {

                    @Override
                    public void onChangeSucceed(String cardId) {
                        GlobalUtils.toast(mAct, ResUtils.getString(mAct, "wallet_base_bind_success"));
                        queryWithdrawInfo();
                    }

                    @Override
                    public void onChangeFailed(String msg) {

                    }
                }, withdrawInfo.withdraw_sp_no);
    }

    /**
     * 开始提现
     */
    private void startWithdraw() {
        // Converts the accepted yuan text to fen with yuan2Fen and stores the request in
        // BeanRequestCache under its request id. It registers for "ev_withdraw_exit" on the main
        // thread, which onModuleEvent handles and onDestroy unregisters. The plugin flag is 0 or 2
        // depending on BeanConstants.isBalancePlugin.
        WithdrawRequest request = new WithdrawRequest();
        request.mAmount = StringUtils.yuan2Fen(withdrawAmount);
        request.mSelectedCard = selectedCard;
        BeanRequestCache.getInstance().addBeanRequestToCache(request.getRequestId(), request);

        EventBus.getInstance().register(this, "ev_withdraw_exit", 0, EventBus.ThreadMode.MainThread);
        Intent intent = new Intent(mAct, PwdPayActivity.class);
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PLUGIN_LOAD_FLAG",
                BeanConstants.isBalancePlugin ? 0
                        : 2);
        intent.putExtra("key_activity_theme",
                1);
        intent.putExtra("withdraw_flag", true);
        startActivityForResultWithoutAnim(intent, WITHDRAW_REQUEST);
    }

    /**
     * Shows the banner text and hides the keyboard. The banner becomes clickable, opening
     * banner_url in a web screen, only when that URL is non-empty. It reads
     * withdrawInfo.banner_info, so it needs a response.
     */
    private void showBanner(String msg) {
        bannerLayout.setVisibility(View.VISIBLE);
        mAct.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        bannerText.setText(msg);

        if (!TextUtils.isEmpty(withdrawInfo.banner_info.banner_url)) {
            bannerLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mAct, WebViewActivity.class);
                    intent.putExtra("jump_url", withdrawInfo.banner_info.banner_url);
                    startActivity(intent);
                }
            });
        }

    }

    /**
     * When no withdrawal is pending, progress is dismissed before processing. When one is pending,
     * progress is dismissed after refreshUI has re-validated the amount, and the withdrawal starts
     * only if the button is enabled and the card state is usable. Otherwise pendingWithdraw stays
     * set for the next response.
     */
    @Override
    public void handleResponse(int beanId, Object jsonResponse, String requestId) {

        if (beanId == 8) {

            if (!pendingWithdraw) {
                WalletGlobalUtils.safeDismissDialog(mAct, -1);
            }
            handleQueryInfo(jsonResponse);
            refreshUI();

            if (pendingWithdraw) {
                WalletGlobalUtils.safeDismissDialog(mAct, -1);
                if (!withdrawButton.isEnabled() || cardState != 0) {

                } else {
                    startWithdraw();
                    pendingWithdraw = false;
                }
            }
        } 
    }

    /**
     * Derives limits and refreshes the banner and tip from the current response and selection. It
     * is called after each response and after picking a card in the dialog.
     */
    public void refreshUI() {
        // 剩余提现限额以及可用余额，为空时保留默认值
        if (null != withdrawInfo && !TextUtils.isEmpty(withdrawInfo.left_quota)) {
            // Quota and balance arrive in fen and become yuan, so "50000" gives 500.0. Dividing by
            // 100 always terminates, so divide without a scale cannot throw here.
            leftQuota = new BigDecimal(withdrawInfo.left_quota).divide(new BigDecimal(
                    "100")).floatValue();
        }
        if (null != withdrawInfo && !TextUtils.isEmpty(withdrawInfo.available_amount)) {
            availableAmount = new BigDecimal(withdrawInfo.available_amount).divide(new BigDecimal(
                    "100")).floatValue();
        }
        // The smaller of quota and balance caps the amount, for example min(500, 300) = 300.
        // "Withdraw all" is hidden when that cap is 0.
        maxAmount = leftQuota > availableAmount ? availableAmount : leftQuota;
        withdrawAllText.setVisibility(maxAmount == 0 ? View.INVISIBLE : View.VISIBLE);
        amountTip.setText(String.format(
                ResUtils.getString(mAct, "bd_wallet_how_much_can_withdraw"),
                StringUtils.formatAmount(Float.toString(maxAmount))));

        if (null != withdrawInfo) {
            // The banner shows only when banner_switch is "1" and a message is present. Nothing
            // here hides it again once it has been shown.
            if ("1".equals(withdrawInfo.banner_info.banner_switch)
                    && !TextUtils.isEmpty(withdrawInfo.banner_info.banner_msg)) {
                showBanner(withdrawInfo.banner_info.banner_msg);
            }
        }
        // 设置estimated_msg的样式注意红色提示字
        if (null != withdrawInfo && null != selectedCard) {
            // 需要判断是否维护
            if ("2".equals(selectedCard.bank_status)
                    && !TextUtils.isEmpty(selectedCard.maintained_msg)
                    && !TextUtils.isEmpty(selectedCard.estimated_msg)) {
                // 红色提醒字出现在从第一个中文逗号开始的位置
                SpannableString styledText = new SpannableString(selectedCard.maintained_msg
                        + selectedCard.estimated_msg);
                // Uses the same red-span rule as the text watcher, so the tip looks the same after
                // a refresh and after an edit.
                int start = styledText.toString().indexOf("，") + 1;
                int end = styledText.length();
                styledText.setSpan(new ForegroundColorSpan(0xffff0000), start, end,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                timeTipText.setText(styledText);
            } else {
                timeTipText.setText(selectedCard.estimated_msg);
            }
        } else {
            timeTipText.setText("");
        }

        // 添加自动填充
        setWithDrawHowMuch(mLastHowMuch);
        // Re-setting the old text runs the watcher against the new maxAmount, so an amount that is
        // now over the limit is flagged and disables the button.
        amountEdit.setSelection(mLastHowMuch.length());
    }

    /**
     * Stores the response and ends the timing event with 0. A null response or a missing card
     * array returns early, leaving the earlier card display, cardState and selection in place.
     */
    public void handleQueryInfo(Object response) {
        withdrawInfo = (WithdrawInfoResponse) response;
        PayStatisticsUtil.onEventEnd(getActivity(),
                StatServiceEvent.EVENT_WITHDRAW_APPLY_QUERY, 0);

        if (withdrawInfo == null || withdrawInfo.fastpay_card_info == null) {
            return;
        }

        // Each query rebuilds the card items, but bankNames is not cleared here, so it gains
        // entries on every query.
        cardList = Arrays.asList(withdrawInfo.fastpay_card_info);

        bankCardItems.clear();

        bankLayout.setOnClickListener(this);

        if (null != cardList && cardList.size() > 0) {
            boolean hasAvailableCardFlag = false;
            selectedCard = null;
            // selectedCard was reset just before this loop, so every query replaces an earlier
            // manual choice with the first supported card. For cards [unsupported, supported A,
            // supported B], A is selected. Null entries are skipped for items and names.
            for (FastPayCardInfo info : cardList) {
                if (null == info) {
                    continue;
                }
                // 设置默认显示的银行卡
                if (!hasAvailableCardFlag && info.isSupport()) {
                    selectedCard = info;
                    hasAvailableCardFlag = true;
                }
                String url = info.bank_url;
                String s = buildCardDesc(info);
                bankCardItems.add(new BankCardItem(url, s, info.is_support, info.disabled_reason));
                bankNames.add(s);

            }
            // Type 0 puts the indicator arrow beside the selected-bank text.
            updateArrowIcon(0);// 显示箭头图标
            if (null != selectedCard) {// 如果银行卡可用
                // 显示银行卡信息
                showSelectedCard(selectedCard);
                // A usable card gives HAS_ENABLE_CARD, so the withdraw button goes straight to
                // startWithdraw.
                cardState = HAS_ENABLE_CARD;
                bankIconLayout.setVisibility(View.VISIBLE);
                noCardLayout.setVisibility(View.GONE);
                withdrawButton.setText(ResUtils.string(mAct, "bd_wallet_withdraw_btn_txt"));
                PayStatisticsUtil.onEventWithValue(getActivity(),
                        StatServiceEvent.EVENT_WITHDRAW_BIND_CARD_STATE, "0");
            } else {
                withdrawButton.setText(ResUtils.string(mAct, "bd_wallet_withdraw_btn_add_card_txt"));
                bankIconLayout.setVisibility(View.GONE);
                noCardLayout.setVisibility(View.VISIBLE);// 可以让用户添加银行卡
                mAddCardIMG.setVisibility(View.GONE);
                noCardText.setText(ResUtils.string(mAct, "bd_wallet_withdraw_no_enable_card"));
                // Cards exist but none is supported; the add image stays hidden and the button
                // text switches to adding a card.
                cardState = NO_ENABLE_CARD;
                PayStatisticsUtil.onEventWithValue(getActivity(),
                        StatServiceEvent.EVENT_WITHDRAW_BIND_CARD_STATE, "1");
            }
        } else {
            withdrawButton.setText(ResUtils.string(mAct, "bd_wallet_withdraw_btn_add_card_txt"));
            bankIconLayout.setVisibility(View.GONE);
            noCardText.setText(ResUtils.string(mAct, "bd_wallet_withdraw_no_card_add"));
            // Type 2 hides the selected-bank text instead of setting an arrow.
            updateArrowIcon(2);
            noCardLayout.setVisibility(View.VISIBLE);
            mAddCardIMG.setVisibility(View.VISIBLE);
            cardState = NO_BANK_CARD;
            PayStatisticsUtil.onEventWithValue(getActivity(),
                    StatServiceEvent.EVENT_WITHDRAW_BIND_CARD_STATE, "2");
        }
    }

    @Override
    public void handleFailure(int beanId, int errorNo, String errorMsg) {
        // For the withdraw-info bean, this ends the timing event with the error code and drops the
        // progress dialog. Code 6000 shows prompt 65520, whose button closes the screen. Codes
        // 5140 and 5139 start authentication with service_type "9" or "0", re-querying on result 0
        // and finishing otherwise. Any other code gets the base handling and then finishes. Other
        // beans get only the base handling.
        if (beanId == 8) {
            PayStatisticsUtil.onEventEnd(getActivity(),
                    StatServiceEvent.EVENT_WITHDRAW_APPLY_QUERY, errorNo);
            WalletGlobalUtils.safeDismissDialog(mAct, -1);

            if (errorNo == 6000) {
                mDialogMsg = errorMsg;
                WalletGlobalUtils.safeShowDialog(mAct, 65520, "");
            } else if (errorNo == 5140 || errorNo == 5139) {
                Map<String, String> args = new HashMap<String, String>();
                args.put("sdk_from", "6");
                args.put("service_type", errorNo == 5140 ? "9" : "0");
                BaiduWallet.getInstance().doRNAuth(mAct, args, new RNAuthCallBack() {
                    @Override
                    public void onRNAuthResult(int result, String msg) {
                        if (result == 0) {// 认证成功
                            queryWithdrawInfo();
                        } else {// 认证失败/认证取消。
                            finish();
                        }
                    }
                });
            } else {
                super.handleFailure(beanId, errorNo, errorMsg);
                finish();
            }
        } else {
            super.handleFailure(beanId, errorNo, errorMsg);
        }
    }

    /**
     * Chooses the drawable from type: 0 is the indicator arrow, 1 the expand arrow, and 2 hides
     * the text with no drawable. Bounds are set from the drawable's minimum size because
     * setCompoundDrawables draws using the bounds it is given.
     */
    @SuppressWarnings("deprecation")
    private void updateArrowIcon(int type) {
        if (null != selectedBankText) {
            Drawable drawable = null;
            switch (type) {
                case 0:
                    drawable = ResUtils.getDrawable(mAct, "wallet_base_indicator_arrow");
                    break;
                case 1:
                    drawable = ResUtils.getDrawable(mAct, "wallet_base_arrow_expand_order");
                    break;
                case 2:
                    selectedBankText.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }

            if (null != drawable) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                selectedBankText.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * Handles the "ev_withdraw_exit" event registered in startWithdraw by returning RESULT_OK to
     * the caller and closing without animation.
     */
    public void onModuleEvent(EventBus.Event ev) {
        mAct.setResult(Activity.RESULT_OK);
        finishWithoutAnim();
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // Only the bank picker is created here; other ids fall through to the base class.
        if (id == 65522) {
            return new BankCardDialog(mAct);
        }

        return super.onCreateDialog(id);
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        // Prompt 65520 shows mDialogMsg with a single confirm button that dismisses it and closes
        // the screen.
        if (id == 65519) {

        } else if (id == 65520) {
            PromptDialog dl = (PromptDialog) dialog;
            dl.setMessage(mDialogMsg);
            dl.hideNegativeButton();
            dl.setPositiveBtn(ResUtils.getString(mAct, "ebpay_know"), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WalletGlobalUtils.safeDismissDialog(mAct, 65520);
                    finishWithoutAnim();
                }
            });
        } else if (id == 65522) {// 显示银行选择的dialog
            // Passes the card items, the current index, whether binding is allowed, the constant 2
            // and withdraw_sp_no. On dismiss, -2 re-queries, -1 keeps the current card, and any
            // other index selects that entry of cardList and runs refreshUI to re-check the amount
            // and tip.
            BankCardDialog fper = (BankCardDialog) dialog;
            fper.setBankList(bankCardItems, findSelectedCardIndex(), canBindCard(),
                    2, withdrawInfo.withdraw_sp_no);
            fper.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    int index = ((BankCardDialog) dialog).getChooseIndex();
                    if (index == -2) {
                        queryWithdrawInfo();
                    } else if (index != -1) {
                        selectedCard = cardList.get(index);
                        showSelectedCard(selectedCard);
                        refreshUI();
                    }

                }
            });
            // Tapping a list item dismisses the dialog, which triggers the dismiss listener that
            // reads the chosen index.
            fper.setOnIListItemClickCallback(new BankCardDialog.IListItemClickCallback() {
                @Override
                public void onListItemClick() {
                    WalletGlobalUtils.safeDismissDialog(mAct, 65522);
                }
            });
        } else {
            super.onPrepareDialog(id, dialog);
        }
    }

    /**
     * Binding is allowed only when the response exists and can_bind_card_flag is "1".
     */
    private boolean canBindCard() {
        return withdrawInfo != null
                && "1".equals(withdrawInfo.can_bind_card_flag);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the event bus and removes the beans tagged with this class's name
        // before the base teardown.
        EventBus.getInstance().unregister(this);
        BeanManager.getInstance().removeAllBeans("WithdrawBalanceToBankActivity");
        super.onDestroy();
    }

}
