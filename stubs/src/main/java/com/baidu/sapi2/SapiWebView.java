// Stand-in for the sign-in SDK's (sapi2) web view. The SDK shows its sign-in pages (login,
// register, SMS login, forgot password, social authorisation, fill profile) in a web view; this
// stand-in draws the same forms with plain Android views and hands what the user typed to
// SapiAccountService, then tells the host through AuthorizationListener and the callbacks. Page
// history works like a web view's: canGoBack/goBack/reload.
package com.baidu.sapi2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.sapi2.result.SapiResult;
import com.baidu.sapi2.shell.listener.AuthorizationListener;
import com.baidu.sapi2.utils.enums.SocialType;

import java.util.ArrayList;
import java.util.List;

public class SapiWebView extends FrameLayout {

    public interface OnFinishCallback {
        void onFinish();
    }

    public interface OnBackCallback {
        void onBack();
    }

    static final int PAGE_LOGIN = 1;
    static final int PAGE_REGIST = 2;
    static final int PAGE_SMS_LOGIN = 3;
    static final int PAGE_FORGET_PWD = 4;
    static final int PAGE_SOCIAL = 5;
    static final int PAGE_FILL_UNAME = 6;

    private static final int ERROR_COLOR = Color.rgb(0xD0, 0x30, 0x30);
    private static final int NOTICE_COLOR = Color.rgb(0x30, 0x80, 0x30);

    private static class Page {
        final int kind;
        final SocialType socialType;
        final String bduss;

        Page(int kind, SocialType socialType, String bduss) {
            this.kind = kind;
            this.socialType = socialType;
            this.bduss = bduss;
        }
    }

    private final List<Page> history = new ArrayList<>();
    private final LinearLayout form;
    private OnFinishCallback onFinishCallback;
    private OnBackCallback onBackCallback;
    private AuthorizationListener authorizationListener;
    private Handler socialLoginHandler;
    private View noNetworkView;
    private View timeoutView;
    private ProgressBar progressBar;
    private TextView errorView;
    private TextView noticeView;

    public SapiWebView(Context context) {
        super(context);
        ScrollView scroll = new ScrollView(context);
        form = new LinearLayout(context);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        form.setPadding(pad, pad, pad, pad);
        scroll.addView(form, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    // ---- host wiring ----

    public void setOnFinishCallback(OnFinishCallback callback) {
        this.onFinishCallback = callback;
    }

    public void setOnBackCallback(OnBackCallback callback) {
        this.onBackCallback = callback;
    }

    public void setAuthorizationListener(AuthorizationListener listener) {
        this.authorizationListener = listener;
    }

    /** The login page offers social accounts only when a handler is set; a pick sends SocialType.getType() as what. */
    public void setSocialLoginHandler(Handler handler) {
        this.socialLoginHandler = handler;
    }

    public void setProgressBar(ProgressBar bar) {
        this.progressBar = bar;
        bar.setVisibility(View.GONE);
        addView(bar);
    }

    /** Kept hidden: the stand-in pages need no network. */
    public void setNoNetworkView(View view) {
        this.noNetworkView = view;
        view.setVisibility(View.GONE);
        addView(view);
    }

    /** Kept hidden: the stand-in pages load at once. */
    public void setTimeoutView(View view) {
        this.timeoutView = view;
        view.setVisibility(View.GONE);
        addView(view);
    }

    /** Results of third-party sign-in apps; the stand-in opens none, so there is nothing to take. */
    public void onAuthorizedResult(int requestCode, int resultCode, Intent data) {
    }

    // ---- pages ----

    public void loadLogin() {
        open(new Page(PAGE_LOGIN, null, null));
    }

    public void loadRegist() {
        open(new Page(PAGE_REGIST, null, null));
    }

    public void loadSmsLogin() {
        open(new Page(PAGE_SMS_LOGIN, null, null));
    }

    public void loadForgetPwd() {
        open(new Page(PAGE_FORGET_PWD, null, null));
    }

    public void loadSocialLogin(SocialType type) {
        open(new Page(PAGE_SOCIAL, type, null));
    }

    public void loadFillUProfile(String bduss, boolean unused) {
        open(new Page(PAGE_FILL_UNAME, null, bduss));
    }

    public boolean canGoBack() {
        return history.size() > 1;
    }

    public void goBack() {
        if (canGoBack()) {
            history.remove(history.size() - 1);
            render(history.get(history.size() - 1));
        }
    }

    public void reload() {
        if (!history.isEmpty()) {
            render(history.get(history.size() - 1));
        }
    }

    private void open(Page page) {
        history.add(page);
        render(page);
    }

    private void render(Page page) {
        form.removeAllViews();
        if (timeoutView != null) {
            timeoutView.setVisibility(View.GONE);
        }
        if (noNetworkView != null) {
            noNetworkView.setVisibility(View.GONE);
        }
        LinearLayout header = new LinearLayout(getContext());
        header.setOrientation(LinearLayout.HORIZONTAL);
        Button back = button("返回", "back");
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pressBack();
            }
        });
        header.addView(back);
        TextView title = new TextView(getContext());
        title.setTextSize(18);
        title.setTag("title");
        header.addView(title);
        form.addView(header);
        errorView = text("error", ERROR_COLOR);
        noticeView = text("notice", NOTICE_COLOR);
        switch (page.kind) {
            case PAGE_LOGIN:
                title.setText("登录");
                renderLogin();
                break;
            case PAGE_REGIST:
                title.setText("注册");
                renderRegist();
                break;
            case PAGE_SMS_LOGIN:
                title.setText("短信登录");
                renderSmsLogin();
                break;
            case PAGE_FORGET_PWD:
                title.setText("找回密码");
                renderForgetPwd();
                break;
            case PAGE_SOCIAL:
                title.setText("使用" + page.socialType.getLabel() + "账号登录");
                renderSocial(page.socialType);
                break;
            default:
                title.setText("补全用户名");
                renderFillUname(page.bduss);
                break;
        }
        form.addView(errorView);
        form.addView(noticeView);
    }

    private void pressBack() {
        if (onBackCallback != null) {
            onBackCallback.onBack();
        } else if (canGoBack()) {
            goBack();
        } else if (onFinishCallback != null) {
            onFinishCallback.onFinish();
        }
    }

    private void renderLogin() {
        final EditText account = field("account", "手机号/用户名", false);
        final EditText password = field("password", "密码", true);
        Button submit = button("登录", "submit");
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAuthorization(service().login(text(account), text(password)));
            }
        });
        form.addView(submit);
        Button forget = button("忘记密码", "forget_pwd");
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authorizationListener == null || !authorizationListener.onForgetPwd()) {
                    loadForgetPwd();
                }
            }
        });
        form.addView(forget);
        Button regist = button("注册", "regist");
        regist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRegist();
            }
        });
        form.addView(regist);
        Button sms = button("短信登录", "sms_login");
        sms.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSmsLogin();
            }
        });
        form.addView(sms);
        if (socialLoginHandler != null) {
            for (final SocialType type : new SocialType[]{SocialType.QQ, SocialType.SINA_WEIBO, SocialType.TENCENT_WEIBO}) {
                Button social = button(type.getLabel(), "social_" + type.name().toLowerCase());
                social.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        socialLoginHandler.sendEmptyMessage(type.getType());
                    }
                });
                form.addView(social);
            }
        }
    }

    private void renderRegist() {
        final EditText account = field("account", "手机号/用户名", false);
        final EditText password = field("password", "设置密码（至少6位）", true);
        Button submit = button("注册", "submit");
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAuthorization(service().register(text(account), text(password)));
            }
        });
        form.addView(submit);
    }

    private void renderSmsLogin() {
        final EditText phone = field("phone", "手机号", false);
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        addSendCodeButton(phone, false);
        final EditText code = field("sms_code", "验证码", false);
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button submit = button("登录", "submit");
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAuthorization(service().smsLogin(text(phone), text(code)));
            }
        });
        form.addView(submit);
    }

    private void renderForgetPwd() {
        final EditText account = field("account", "手机号/用户名", false);
        addSendCodeButton(account, true);
        final EditText code = field("sms_code", "验证码", false);
        code.setInputType(InputType.TYPE_CLASS_NUMBER);
        final EditText password = field("new_password", "新密码（至少6位）", true);
        Button submit = button("重置密码", "submit");
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SapiResult result = service().resetPassword(text(account), text(code), text(password));
                if (result.getResultCode() != SapiResult.RESULT_CODE_SUCCESS) {
                    showError(result.getResultMsg());
                    return;
                }
                if (canGoBack()) {
                    goBack();
                    noticeView.setText("密码已重置，请登录");
                } else if (onFinishCallback != null) {
                    onFinishCallback.onFinish();
                } else {
                    noticeView.setText("密码已重置，请登录");
                }
            }
        });
        form.addView(submit);
    }

    private void renderSocial(final SocialType type) {
        final EditText account = field("account", type.getLabel() + "账号", false);
        Button submit = button("授权并登录", "submit");
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAuthorization(service().socialLogin(type, text(account)));
            }
        });
        form.addView(submit);
    }

    private void renderFillUname(final String bduss) {
        final EditText name = field("display_name", "用户名", false);
        Button submit = button("完成", "submit");
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAuthorization(service().fillUname(bduss, text(name)));
            }
        });
        form.addView(submit);
    }

    private void addSendCodeButton(final EditText target, final boolean toAccountPhone) {
        Button send = button("获取验证码", "send_code");
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SapiAccountService service = service();
                String phone = toAccountPhone ? service.phoneOf(text(target)) : text(target);
                if (phone == null || !service.isPhone(phone)) {
                    showError(toAccountPhone ? "账号不存在或未绑定手机" : "请输入正确的手机号");
                    return;
                }
                errorView.setText("");
                // No SMS gateway: the code the service "sent" is shown here.
                noticeView.setText("验证码已发送至" + phone + "：" + service.sendSmsCode(phone));
            }
        });
        form.addView(send);
    }

    private void finishAuthorization(SapiResult result) {
        if (result.getResultCode() == SapiResult.RESULT_CODE_SUCCESS) {
            errorView.setText("");
            if (authorizationListener != null) {
                authorizationListener.onSuccess();
            }
        } else {
            showError(result.getResultMsg());
            if (authorizationListener != null) {
                authorizationListener.onFailed(result.getResultCode(), result.getResultMsg());
            }
        }
    }

    private void showError(String msg) {
        errorView.setText(msg);
    }

    private SapiAccountService service() {
        SapiAccountService service = SapiAccountManager.getInstance().getAccountService();
        if (service == null) {
            throw new IllegalStateException("SapiAccountManager.init was not called");
        }
        return service;
    }

    // ---- views ----

    private EditText field(String tag, String hint, boolean password) {
        EditText e = new EditText(getContext());
        e.setTag(tag);
        e.setHint(hint);
        e.setSingleLine(true);
        if (password) {
            e.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        form.addView(e, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return e;
    }

    private Button button(String label, String tag) {
        Button b = new Button(getContext());
        b.setText(label);
        b.setTag(tag);
        return b;
    }

    private TextView text(String tag, int color) {
        TextView t = new TextView(getContext());
        t.setTag(tag);
        t.setTextColor(color);
        return t;
    }

    private static String text(EditText e) {
        return e.getText().toString().trim();
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }
}
