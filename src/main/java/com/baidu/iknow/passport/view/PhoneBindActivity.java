/*
 * Two-step phone binding screen: the user first enters a phone number to request a code, then
 * enters that code to bind. Network work goes to the IPhoneBindHandler from PassportManager, which
 * reports back by calling setVerifyCodeResult and setBindPhoneResult. phoneNumber stays empty
 * until a code request succeeds, while pendingPhoneNumber holds the number being requested. The
 * submit button's click action switches from requesting a code to submitting the bind on that
 * basis. A countdown ticking once per second keeps the resend link inactive until it reaches zero.
 */
package com.baidu.iknow.passport.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.iknow.passport.PassportManager;
import com.baidu.iknow.passport.PassportResources.ColorRes2;
import com.baidu.iknow.passport.PassportResources.IdRes;
import com.baidu.iknow.passport.PassportResources.LayoutRes2;
import com.baidu.iknow.passport.PassportResources.StringRes2;
import com.baidu.iknow.passport.response.IPhoneBindHandler;

public class PhoneBindActivity extends PassportTitleActivity
    implements PassportViewMarker {

    enum ShowType {
        INPUT_PHONE, //输入手机号
        INPUT_CODE // 输入验证码
    }

    private TextView phoneInfoView;
    private TextView noticeView;

    private Button submitButton;
    private View timerLayout;
    private TextView phonePrefixView;
    private EditText inputBox;
    private TextView resendView;
    private TextView timerView;
    private TextView statementView;

    /**
     * Seconds left before resend is allowed; setVerifyCodeResult resets it before each countdown
     * starts.
     */
    private long countdownSeconds = 60;
    /**
     * Confirmed number, set only when a code request succeeds. An empty value means the screen is
     * still in the phone-entry step.
     */
    private String phoneNumber;
    /**
     * Number sent with the latest code request; it is copied into phoneNumber only on success.
     */
    private String pendingPhoneNumber;
    /**
     * May be null; requests are then skipped, but setBindPhoneResult still calls it.
     */
    private IPhoneBindHandler bindHandler;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_bindphone);
        setTitleText(StringRes2.bindphone);
        submitButton = (Button) findViewById(IdRes.submit_button);
        phoneInfoView = (TextView) findViewById(IdRes.phone_info);
        noticeView = (TextView) findViewById(IdRes.notice_info);
        statementView = (TextView) findViewById(IdRes.statement);
        inputBox = (EditText) findViewById(IdRes.input_box);
        phonePrefixView = (TextView) findViewById(IdRes.phone_prefix);
        timerView = (TextView) findViewById(IdRes.timer);
        timerLayout = findViewById(IdRes.timer_layout);
        resendView = (TextView) findViewById(IdRes.repeat_send);
        // Starts in the phone-entry step with an empty box and the get-code label.
        showMode(ShowType.INPUT_PHONE);
        bindHandler = PassportManager.getInstance().getPhoneBindHandler();
        inputBox.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, 
                                      final int start, 
                                      final int before, final int count) {
                // The submit button is enabled only while the box holds text. Clearing the box in
                // showMode disables it again.
                if (TextUtils.isEmpty(s)) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(final CharSequence s, 
                                          final int start, 
                                          final int count, 
                                          final int after) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The click action is chosen again on every resume. An empty phoneNumber requests a code,
        // and a confirmed number submits the bind, so returning to the screen after a code was
        // sent keeps the bind action.
        if (TextUtils.isEmpty(phoneNumber)) {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    requestVerifyCode();
                }
            });
        } else {
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    submitBind();
                }
            });
        }
    }

    private void submitBind() {
        // Any non-digit character in the code shows a toast and stops before the handler is
        // called.
        if (!TextUtils.isDigitsOnly(inputBox.getText())) {
            Toast.makeText(this, "您的输入有误，请输入正确的验证码。", Toast.LENGTH_LONG).show();
            return;
        }

        final String code = inputBox.getText().toString();
        if (bindHandler != null) {
            // Binds with the confirmed phoneNumber, not with whatever was last requested.
            bindHandler.bindPhone(phoneNumber, code, PhoneBindActivity.this);
        }
    }

    // 输入手机号后，点击“获取验证码”
    private void requestVerifyCode() {
        // A request is sent when a number is already confirmed (the resend path) or when the typed
        // text is all digits.
        if (!TextUtils.isEmpty(phoneNumber) || inputBox == null 
                || TextUtils.isDigitsOnly(inputBox.getText())) {

            // A resend reuses the confirmed number; a first request uses the typed text.
            pendingPhoneNumber = 
                TextUtils.isEmpty(phoneNumber) ? inputBox.getText().toString()
                    : phoneNumber;

            if (bindHandler != null) {
                bindHandler.sendVerifyVCode(pendingPhoneNumber, PhoneBindActivity.this);
            }
        }
    }

    private void showMode(final ShowType type) {
        switch (type) {
            case INPUT_PHONE:
                phoneInfoView.setVisibility(View.GONE);
                noticeView.setVisibility(View.GONE);
                statementView.setVisibility(View.VISIBLE);

                phonePrefixView.setVisibility(View.VISIBLE);

                inputBox.setText("");
                inputBox.setHint(StringRes2.input_phone_hint);
                submitButton.setText(StringRes2.get_verify_code);

                timerLayout.setVisibility(View.GONE);
                break;

            case INPUT_CODE:
                startCountdown();
                resendView.setVisibility(View.VISIBLE);
                // Resend clicks do nothing until the countdown ends and attaches a listener.
                resendView.setOnClickListener(null);

                timerLayout.setVisibility(View.VISIBLE);

                phonePrefixView.setVisibility(View.INVISIBLE);
                // Collapses the prefix to 20 px while keeping its space, because it is INVISIBLE
                // rather than GONE.
                phonePrefixView.setWidth(20);
                statementView.setVisibility(View.GONE);

                phoneInfoView.setVisibility(View.VISIBLE);
                noticeView.setVisibility(View.VISIBLE);

                inputBox.setText("");
                inputBox.setHint(StringRes2.input_code_hint);
                submitButton.setText(StringRes2.submit_vcode);

                submitButton.setEnabled(false);

                break;

            default:
                break;
        }
    }

    /**
     * Each call posts one tick, one second later. The tick decrements, shows the value, and calls
     * startCountdown again until the value reaches zero, then hides the timer and makes resend
     * clickable. For example, starting from 58 shows 57 down to 0 over 58 seconds.
     */
    private void startCountdown() {

        timerView.setVisibility(View.VISIBLE);

        timerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                countdownSeconds = --countdownSeconds;
                timerView.setText(getString(StringRes2.timer,
                    countdownSeconds));

                if (countdownSeconds <= 0) {
                    timerView.setVisibility(View.GONE);
                    resendView.setTextColor(
                        getResources().getColor(ColorRes2.sapi_url_color));
                    resendView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            requestVerifyCode();
                        }
                    });
                } else {
                    startCountdown();
                }
            }
        }, 1000);
    }
    
    /**
     * 
     * 创建启动当前页面的Intent.
     * @param context
     * @return Intent
     */
    public static Intent createIntent(final Context context) {
        return new Intent(context, PhoneBindActivity.class);
    }

    public void setVerifyCodeResult(final boolean flag) {
        if (flag) {
            // Starting value between 55 and 60; for example, random 0.37 times 5 is 1.85, which
            // rounds to 2, giving 58. It is set before showMode because showMode starts the
            // countdown that reads it.
            countdownSeconds = (60 - Math.round(Math.random() * 5));
            // The requested number becomes confirmed only once the handler reports the code was
            // sent.
            phoneNumber = pendingPhoneNumber;
            showMode(ShowType.INPUT_CODE);
            phoneInfoView.setText(
                getString(StringRes2.phone_info, phoneNumber));
            // From now on submit sends the code for binding instead of requesting another one.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    submitBind();
                }
            });
        }
    }

    /**
     * On either result, the handler callback is run through runOnUiThread and the activity
     * finishes right after.
     */
    public void setBindPhoneResult(final boolean flag) {
        if (flag) {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindHandler.phoneBindSuccess();
                }
            });
            PhoneBindActivity.this.finish();
        } else {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bindHandler.phoneBindFailed();
                }
            });
            PhoneBindActivity.this.finish();
        }
    }
}
