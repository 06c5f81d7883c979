/*
 * Runs a dialog screen that confirms unbinding a bank card with an SMS code. It reads the card and
 * phone number from its arguments or from saved state and masks the phone for display. Unless the
 * card number is empty or the screen is being restored, it sends the SMS request at once. A
 * 60-second countdown locks the resend button, and the first successful SMS response sets the code
 * field's keyboard, paste filter and length limit. Typing a code enables the unbind button, which
 * submits the code through a second bean; success, an empty card number and the back key each pop
 * back and post the same result event.
 */
package com.baidu.wallet.personal.ui;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.CheckUtils;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.widget.DialogFragment;
import com.baidu.wallet.base.widget.SafeKeyBoardEditText;
import com.baidu.wallet.base.widget.SafeScrollView;
import com.baidu.wallet.base.widget.textfilter.BlankCharEditTextPasteFilter;
import com.baidu.wallet.base.widget.textfilter.IEditTextPasteFilter;
import com.baidu.wallet.base.widget.textfilter.NumberEditTextPasteFilter;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.beans.BeanRequestCache;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.core.utils.support.SmsContent;
import com.baidu.wallet.paysdk.ui.widget.IdentifyCodeGetFailDialog;
import com.baidu.wallet.personal.WalletPlugin;
import com.baidu.wallet.personal.beans.PersonalBeanFactory;
import com.baidu.wallet.personal.beans.UnbindCardBean;
import com.baidu.wallet.personal.beans.SmsSendBean;
import com.baidu.wallet.personal.datamodel.UnBindSmSResponse;
import com.baidu.wallet.personal.datamodel.UnbindSmsRequest;

import java.util.List;

/**
 * Serves as its own text watcher, click listener and plugin activity callback, and through
 * setResponseCallback it receives both beans' results, which arrive in handleResponse and
 * handleFailure keyed by bean id.
 */
public class UnbindCardSmsFragment extends DialogFragment implements TextWatcher, View.OnClickListener, WalletPlugin.ActivityCallback {
    private TextView phoneView;
    private TextView tipView;
    private Button sendSmsButton;
    private SafeKeyBoardEditText codeEditText;
    private Button nextButton;
    private ImageView clearButton;
    private SafeScrollView scrollView;
    private LinearLayout rootView;

    private CountDownTimer countDownTimer;
    private String displayPhone = "";// 传给用户看的手机号
    private String phoneNo;// 电话号码
    private String cardNo;
    private SmsContent smsContent;
    /**
     * Also decides whether requestSmsCode shows the loading dialog and whether handleResponse
     * configures the code field. The first success that carries a response object clears it, and
     * so does any SMS send failure.
     */
    private boolean isFirstSend = true;// 首次发送短信
    private boolean hasStatisticsSent = false;// 已经埋点了,只发一次

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Paired with the null reset in onDestroyView.
        WalletPlugin.setCurrentActivityCallback(this);

        // A fresh creation reads the caller's arguments; after recreation the values come from the
        // keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                phoneNo = arguments.getString("extra_phone_no");
                cardNo = arguments.getString("extra_card_no");
            }
        } else {
            phoneNo = savedInstanceState.getString("mPhoneNo");
            cardNo = savedInstanceState.getString("mCardNo");
        }

        // Masks digits 4 to 7, so "12345678901" is shown as "123****8901"; the unmasked phoneNo is
        // still what gets sent in requests.
        if (!TextUtils.isEmpty(phoneNo) && !phoneNo.contains("*") && phoneNo.length() > 7) {
            displayPhone = phoneNo.substring(0, 3) + "****" + phoneNo.substring(7);
        } else {
            // Numbers that already contain '*' or have seven characters or fewer are shown as they
            // are, and null becomes an empty string.
            displayPhone = TextUtils.isEmpty(phoneNo) ? "" : phoneNo;
        }

        View view = LayoutInflater.from(mAct).inflate(ResUtils.layout(mAct, "wallet_base_sms"), null);

        initActionBar(view, "bd_wallet_cancel_bind_title");

        phoneView = (TextView) view.findViewById(ResUtils.id(mAct, "ebpay_sms_moblie"));
        phoneView.setText(displayPhone);

        sendSmsButton = (Button) view.findViewById(ResUtils.id(mAct, "ebpay_sms_sendsms"));
        sendSmsButton.setOnClickListener(this);

        codeEditText = (SafeKeyBoardEditText) view.findViewById(ResUtils.id(mAct, "ebpay_message_vcode_id"));
        codeEditText.addTextChangedListener(this);
        // The observer is bound to the code field and watches the SMS content URI and its
        // descendants; onDestroyView unregisters it.
        smsContent = new SmsContent(mAct.getActivity(), new Handler(), codeEditText, "");
        mAct.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);

        clearButton = (ImageView) view.findViewById(ResUtils.id(mAct, "wallet_sms_clear"));
        clearButton.setOnClickListener(this);

        nextButton = (Button) view.findViewById(ResUtils.id(mAct, "ebpay_next_btn"));
        // Stays disabled until afterTextChanged sees a non-empty code.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        nextButton.setText(ResUtils.getString(mAct, "wallet_base_unbind_tip"));

        tipView = (TextView) view.findViewById(ResUtils.id(mAct, "ebpay_tip_bottom_right"));
        tipView.setOnClickListener(this);
        
        rootView = (LinearLayout) view.findViewById(ResUtils.id(getActivity(), "root_view"));
        scrollView = (SafeScrollView) view.findViewById(ResUtils.id(getActivity(), "scrollview"));

        // Starts on the system keyboard; handleResponse turns the safe keyboard on only when the
        // server reports a numeric code type.
        codeEditText.initSafeKeyBoardParams(rootView, scrollView, tipView, false);
        codeEditText.setUseSafeKeyBoard(false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Reset on every activity creation, so the first send after a recreation again shows the
        // loading dialog and configures the code field.
        isFirstSend = true;
        // Without a card number nothing can be unbound, so the screen closes and posts the result
        // event with no arguments, the same as onBackPressed does.
        if (TextUtils.isEmpty(cardNo)) {
            popBackFragment(2, false);
            postEvent("ev_personal_bankcardfragment_for_result", null);
        } else {

            // Skipped after a restore so that a recreation does not send a second SMS.
            if (savedInstanceState == null) {
                requestSmsCode();
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void requestSmsCode() {
        // Needs the views from onCreateView; it is reached only from onActivityCreated and the
        // resend button.
        sendSmsButton.setEnabled(false);
        codeEditText.requestFocus();
        codeEditText.setText("");

        // Cancels any running timer so that two timers never update the button at the same time.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Counts down 60 s in 1 s ticks; with 45,300 ms left, integer division shows 45 in the
        // resend label.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                sendSmsButton.setEnabled(false);
                sendSmsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 12.0);
                sendSmsButton.setText(String.format(ResUtils.getString(mAct, "ebpay_resend"),
                        (int) (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                sendSmsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 16.0);
                sendSmsButton.setText(ResUtils.getString(mAct, "ebpay_get_sms_code"));
                sendSmsButton.setEnabled(true);
            }
        };
        countDownTimer.start();

        // The dialog opened here is closed in the id 10 branches of handleResponse and
        // handleFailure.
        if (isFirstSend) {
            WalletGlobalUtils.safeShowDialog(mAct, 0, "");
        }

        // 发短信时直接保存被解绑的卡号
        UnbindSmsRequest request = new UnbindSmsRequest();
        request.cardNo = cardNo;
        request.phoneNo = phoneNo;
        // The request carries the card and phone number to the bean through the request cache
        // under its own id; the bean gets neither value directly here.
        BeanRequestCache.getInstance().addBeanRequestToCache(request.getRequestId(), request);
        // The tag "UnbindCardSmsFragment" is the same one onDestroy uses to remove this fragment's
        // beans.
        SmsSendBean bean = (SmsSendBean) PersonalBeanFactory.getInstance()
                .getBean(mAct, 10, "UnbindCardSmsFragment");
        bean.setResponseCallback(this);
        bean.execBean();
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            clearInput();
        } else if (v == nextButton) { // 点击下一步
            String smsCode = codeEditText.getEditableText().toString();
            // Invalid codes get a toast and nothing is sent; the countdown and the typed text are
            // left unchanged.
            if (CheckUtils.isVodeAvailable(smsCode)) {
                WalletGlobalUtils.safeShowDialog(mAct, 0, "");
                UnbindCardBean bean = (UnbindCardBean) PersonalBeanFactory.getInstance()
                        .getBean(mAct, 514, "UnbindCardSmsFragment");
                bean.setCardNo(cardNo);
                bean.setPhoneNo(phoneNo);
                // Confirms by SMS code rather than by password; the typed code is passed as the
                // bean's value.
                bean.setUsePass(false);
                bean.setValue(smsCode);
                bean.setResponseCallback(this);
                bean.execBean();
            } else {
                GlobalUtils.toast(mAct, ResUtils.getString(mAct, "wallet_personal_sms_code_empty_warning"));
            }
        } else if (v == sendSmsButton) {
            // Clicks on the resend button reach this branch only after the timer's onFinish or
            // handleFailure has enabled it again.
            PayStatisticsUtil.onEvent(mAct, "getSmsCode");
            requestSmsCode();
        } else if (v == tipView) {
            PayStatisticsUtil.onEvent(mAct, "clickVcodeTip");
            new IdentifyCodeGetFailDialog(mAct).show();
        }
    }

    /**
     * Only logs the id; the dialog itself comes from the superclass.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        LogUtil.d("UnbindCardSmsFragment", "onCreateDialog. id = " + id);
        return super.onCreateDialog(id);
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        LogUtil.d("UnbindCardSmsFragment", "onPrepareDialog. id = " + id);
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void handleResponse(int id, Object bean, String request) {
        // Id 10 is the SmsSendBean started in requestSmsCode.
        if (id == 10) {
            WalletGlobalUtils.safeDismissDialog(mAct, 0);
            GlobalUtils.toast(mAct, ResUtils.getString(mAct, "ebpay_sms_sent"));
            UnBindSmSResponse responseData = null;
            // 如果发短信的接口返回手机号信息,则更新显示的手机号
            if (null != bean && bean instanceof UnBindSmSResponse) {
                responseData = (UnBindSmSResponse) bean;
                if (null != responseData && !TextUtils.isEmpty(responseData.send_sms_phone)) {
                    displayPhone = responseData.send_sms_phone;
                    // The server's phone is masked by the same rule as in onCreateView, unless it
                    // is already masked or has seven characters or fewer.
                    if (!displayPhone.contains("*") && displayPhone.length() > 7) {
                        displayPhone = responseData.send_sms_phone.substring(0, 3) + "****"
                                + responseData.send_sms_phone.substring(7);
                    }
                    phoneView.setText(displayPhone);
                }
            }

            // Runs at most once per send cycle. If a success arrives without an UnBindSmSResponse,
            // isFirstSend stays true and the next send tries again, loading dialog included.
            if (isFirstSend && null != responseData) {
                isFirstSend = false;
                if (null != codeEditText && null != responseData) {
                    int style = 1;
                    int maxLength = 10;
                    // Defaults are style 1 and length 10. A value that does not parse keeps its
                    // default and logs a statistics event, so sms_type "0" with sms_length "6"
                    // gives a numeric field limited to 6 characters.
                    if (!TextUtils.isEmpty(responseData.sms_type)) {
                        try {
                            style = Integer.parseInt(responseData.sms_type);
                        } catch (Exception e) {
                            PayStatisticsUtil.onEvent(mAct, "smsStyleNull");
                        }
                    }

                    if (!TextUtils.isEmpty(responseData.sms_length)) {
                        try {
                            maxLength = Integer.parseInt(responseData.sms_length);
                        } catch (Exception e) {
                            PayStatisticsUtil.onEvent(mAct, "smsLengthNull");
                        }
                    }

                    // Numeric codes hide the system keyboard, use the safe keyboard and accept
                    // only numbers on paste.
                    if (style == 0) { // 数字
                        codeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                        mAct.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                        codeEditText.setUseSafeKeyBoard(true);

                        codeEditText.initSafeKeyBoardParams(rootView, scrollView, tipView, true);
                        List<IEditTextPasteFilter> filters = codeEditText.getEditTextPasteFilters();
                        if (null != filters) {
                            filters.clear();
                            filters.add(new NumberEditTextPasteFilter());
                        }
                    } else {
                        // Any other style, including the default 1, keeps the system keyboard
                        // visible and uses the blank-character paste filter.
                        List<IEditTextPasteFilter> filters = codeEditText.getEditTextPasteFilters();
                        if (null != filters) {
                            filters.clear();
                            filters.add(new BlankCharEditTextPasteFilter());
                        }
                        mAct.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        codeEditText.initSafeKeyBoardParams(rootView, scrollView, tipView, true);
                    }

                    // Replaces any InputFilters the field already had with this single length
                    // limit.
                    InputFilter[] inputFilters = { new InputFilter.LengthFilter(maxLength) };
                    codeEditText.setFilters(inputFilters);
                }
            }

        } else if (id == 514) {
            // Unbind succeeded, so the screen closes and posts the result event with an empty
            // Bundle, unlike the null sent on back or for a missing card.
            WalletGlobalUtils.safeDismissDialog(mAct, 0);
            popBackFragment(2, false);
            Bundle args = new Bundle();
            postEvent("ev_personal_bankcardfragment_for_result", args);
        }

    }

    @Override
    public void handleFailure(int id, int errCode, String errMsg) {
        // Stops the countdown and re-enables the resend button at once, so the user can retry
        // without waiting for the 60 s.
        if (id == 10) {
            WalletGlobalUtils.safeDismissDialog(mAct, 0);

            if (null != countDownTimer) {
                countDownTimer.cancel();
                countDownTimer = null;
            }

            // Cleared so later retries skip the loading dialog; as a result, handleResponse will
            // not configure the code field for later sends.
            if (isFirstSend) {
                isFirstSend = false;
            }

            if (!TextUtils.isEmpty(errMsg)) {
                GlobalUtils.toast(mAct, errMsg);
            }

            // Restores the idle label and size that onFinish would set.
            sendSmsButton.setText(ResUtils.getString(getActivity(), "ebpay_get_sms_code"));
            sendSmsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) 16.0);
            sendSmsButton.setEnabled(true);

        } else if (id == 514) {
            // The screen stays open with the typed code kept, so the user can correct it and tap
            // unbind again.
            WalletGlobalUtils.safeDismissDialog(mAct, 0);

            if (!TextUtils.isEmpty(errMsg)) {
                GlobalUtils.toast(mAct, errMsg);
            }
        }
    }

    // 清空用户输入
    private void clearInput() {
        // Setting empty text also runs afterTextChanged, which disables the unbind button.
        codeEditText.setText("");
        codeEditText.requestFocus();
        clearButton.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Logged once per fragment instance; the flag is not saved, so a recreated fragment logs
        // it again.
        if (!hasStatisticsSent) {
            PayStatisticsUtil.onEvent(mAct, "clickInputVcode");
            hasStatisticsSent = true;
        }

        // Reacts only when the edited text is the code field's own buffer.
        if (codeEditText.getText() == s) {
            if (!TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.VISIBLE);
                nextButton.setEnabled(true);
            } else {
                clearButton.setVisibility(View.GONE);
                nextButton.setEnabled(false);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Leaves the screen the same way an empty card number does, and returning true tells the
        // caller that the key was handled.
        popBackFragment(2, false);
        postEvent("ev_personal_bankcardfragment_for_result", null);
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys are the ones onCreateView reads when savedInstanceState is not null.
        outState.putString("mPhoneNo", phoneNo);
        outState.putString("mCardNo", cardNo);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onCreateView.
        WalletPlugin.setCurrentActivityCallback(null);
        // smsContent is null only if onCreateView never reached the point where it is created.
        if (null != smsContent) {
            mAct.getContentResolver().unregisterContentObserver(smsContent);
        }

        // Cancels the timer so it cannot tick on views that are gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Removes every bean created with this fragment's tag, which covers both the SMS and the
        // unbind bean.
        BeanManager.getInstance().removeAllBeans("UnbindCardSmsFragment");
        super.onDestroy();
    }

}
