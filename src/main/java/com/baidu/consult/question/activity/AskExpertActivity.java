/*
 * Collects the text of a question for an expert, checks it, and then asks for suggested experts or
 * submits or pays for the question, depending on the injected expert, questionId, content and from
 * fields. onCreate builds the presenter and then wires the title bar, editor, protocol checkbox
 * and coupon cell. The presenter reports back through onDefaultCouponReceive,
 * onSuggestExpertsReceived, jumpToQuestion or onDataError. Those callbacks share the coupon and
 * selected-expert state with the event handler, which updates that state from coupon-change and
 * expert-select events. A finish event closes the page, and jumpToQuestion broadcasts that event
 * after it opens the question detail.
 */
package com.baidu.consult.question.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.common.intent.IntentConfig;
import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.core.event.EventCouponChange;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.UserSelectItem;
import com.baidu.consult.question.event.EventAskFinish;
import com.baidu.consult.question.event.EventExpertSelect;
import com.baidu.consult.question.presenter.AskExpertPresenter;
import com.baidu.iknow.common.listener.SimpleTextWatcher;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.MyCouponActivityConfig;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.atom.SelectExpertActivityConfig;
import com.baidu.iknow.core.atom.WebViewActivityConfig;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.CouponBrief;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.util.ArrayList;

/**
 * 提问页面
 */
public class AskExpertActivity extends KsTitleActivity {

    /**
     * Upper bound on question length, used both by the submit check and by the live counter, e.g.
     * "12/300".
     */
    public static final int MAX_QUESTION_CONTENT_LENGTH = 300;

    private EditText contentEditor;
    private TextView contentLengthView;

    private View couponView;
    private TextView couponPriceView;

    private AskExpertPresenter presenter;
    private CheckBox protocolCheck;

    private TextView protocolView;
    /**
     * Toggled by onExpertSelect events and handed to the expert selection page; the submit path
     * reads expert, not this field.
     */
    private UserBrief selectedExpert;

    //arguments

    UserBrief expert;
    /**
     * AskExpertActivityExtraInjector fills expert, questionId, content and from when the extras
     * carry them, and these fields are package-private so it can write them; content starts empty
     * so setText and length work without an extra.
     */
    String questionId;
    String content = "";
    int from;

    private CouponBrief coupon;
    /**
     * Set once in initContentInput from questionId being non-empty; picks submitQuestion over
     * payAndAsk and is forwarded to the selection page.
     */
    private boolean hasQuestionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_expert);
        // The presenter must exist before finishLoading, because initCoupon calls
        // loadDefaultCoupon on it.
        presenter = new AskExpertPresenter(this);
        finishLoading();
    }

    private void finishLoading() {
        initTitleBar();
        initContentInput();
        initProtocol();
        initCoupon();
        // Must run after initCoupon, since it writes to couponPriceView, which initCoupon looks
        // up.
        refreshCouponPrice();
    }

    private void initTitleBar() {
        TextView titleView = mTitleBar.getTitleView();
        String s = AppInfoManager.getInstance().getQuestionPrice() / 100 + "";
        String string = getString(R.string.ask_expert_title, s);
        SpannableString spannableString = new SpannableString(string);
        // Colors the price inside the formatted title, starting at index 2 and covering s.length()
        // characters; with s = "50" the span runs from 2 to 4, so the title resource has to place
        // the price at that offset.
        spannableString.setSpan(new ForegroundColorSpan(mRes.getColor(R.color.general_color_1)), 2, s.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);

        // With no preset expert the button leads to expert suggestions; with one it submits
        // straight away.
        String title = (expert == null ? "下一步" : "提交");

        mTitleBar.addRightTextBtn(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in content so onSuggestExpertsReceived later forwards the same text.
                content = contentEditor.getText().toString();
                // The checks run in order and stop at the first failure with a toast: 9 characters
                // is rejected, 10 through 300 pass, 301 is rejected, and only then is the protocol
                // box checked.
                if (content.length() < 10) {
                    showToast("提问字数不能少于10字");
                    return;
                }
                if (content.length() > MAX_QUESTION_CONTENT_LENGTH) {
                    showToast("提问字数不能大于" + MAX_QUESTION_CONTENT_LENGTH + "字");
                    return;
                }
                if (!protocolCheck.isChecked()) {
                    showToast("请先阅读并同意示例咨询服务协议");
                    return;
                }

                // The waiting dialog shown here is closed again in onSuggestExpertsReceived or
                // onDataError.
                if (expert == null) {
                    showWaitingDialog("正在推荐...");
                    presenter.loadSuggestExperts(questionId, content);
                } else {
                    // With a question id the question goes to the expert through submitQuestion;
                    // without one, payAndAsk uses the current coupon and the from value.
                    if (hasQuestionId) {
                        presenter.submitQuestion(expert.userId, questionId, content);
                    } else {
                        presenter.payAndAsk(expert.userId, content, coupon, from);
                    }
                }
            }
        });
    }

    private void initProtocol() {
        protocolCheck = (CheckBox) findViewById(R.id.expert_user_protocol);
        // Agreement starts checked, so the protocol check only fails if the user unticks the box.
        protocolCheck.setChecked(true);
        protocolView = (TextView) findViewById(R.id.tv_user_protocol);
        protocolView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(WebViewActivityConfig.createConfig(AskExpertActivity.this, "http://help.example/s/procotol/service-protocol.html"));
            }
        });
    }

    private void initContentInput() {
        contentLengthView = (TextView) findViewById(R.id.question_content_length);
        contentEditor = (EditText) findViewById(R.id.question_content_editor);

        // Null and empty both count as having no question id.
        hasQuestionId = !TextUtils.isEmpty(questionId);

        contentEditor.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Only the count is colored; e.g. 25 characters gives "25/300" with the span over
                // indices 0 to 2.
                String lengthStr = String.valueOf(s.length());
                SpannableString spannableString = new SpannableString(lengthStr + "/" + MAX_QUESTION_CONTENT_LENGTH);
                spannableString.setSpan(new ForegroundColorSpan(mRes.getColor(R.color.ik_common_font_title_main)),
                        0, lengthStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentLengthView.setText(spannableString);
            }
        });
        // Set after the watcher is attached, so the counter shows the injected text's length at
        // once; the cursor is then placed at the end of that text.
        contentEditor.setText(content);
        contentEditor.setSelection(content.length());
    }

    private void initCoupon() {
        couponView = findViewById(R.id.ask_coupon_fl);
        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the coupon picker with the current coupon; a new choice comes back through
                // onCouponChange.
                IntentManager.launch(MyCouponActivityConfig.createAskConfig(mCtx, coupon));
            }
        });
        couponPriceView = (TextView) findViewById(R.id.ask_coupon_cell_price_tv);

        // With a question id the coupon cell is hidden and no default coupon is loaded; otherwise
        // the default coupon is requested and the waiting dialog stays up until
        // onDefaultCouponReceive or onDataError.
        if (questionId != null) {
            couponView.setVisibility(View.GONE);
        } else {
            couponView.setVisibility(View.VISIBLE);
            showWaitingDialog();
            presenter.loadDefaultCoupon();
        }
    }

    /**
     * A null coupon hides the discount; otherwise the discount shows as the coupon price divided
     * by 100, with a minus sign in front.
     */
    private void refreshCouponPrice() {
        if (coupon != null) {
            couponPriceView.setVisibility(View.VISIBLE);
            couponPriceView.setText("-" + coupon.price / 100 + "元");
        } else {
            couponPriceView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the question detail and notifies every EventAskFinish handler, this page's own
     * included, before closing this page.
     */
    public void jumpToQuestion(String questionId) {
        IntentManager.launch(QuestionDetailActivityConfig.createConfig(this, questionId));
        EventBindingLocator.getNotifyAll(EventAskFinish.class).onAskFinish();
        finish();
    }

    @Override
    public EventHandler getEventHandler() {
        // Builds a new handler on each call; the handler writes into this activity's coupon and
        // selectedExpert fields.
        return new InnerHandler(this);
    }

    private class InnerHandler extends EventHandler
            implements EventCouponChange, EventAskFinish, EventExpertSelect {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onCouponChange(CouponBrief couponBrief) {
            coupon = couponBrief;
            refreshCouponPrice();
        }

        @Override
        public void onAskFinish() {
            finish();
        }

        @Override
        public void onExpertSelect(CheckBox checkBox, UserSelectItem item) {
            // Picking the expert that is already selected clears the selection, and any other
            // expert replaces it, so at most one is held.
            if (selectedExpert != null && selectedExpert.userId.equals(item.user.userId)) {
                selectedExpert = null;
            } else {
                selectedExpert = item.user;
            }
        }

        @Override
        public void onExpertSelectInit(CheckBox checkBox, UserSelectItem item) {

        }
    }

    /**
     * Presenter callback for the default coupon; a null coupon leaves the discount hidden. It also
     * ends the waiting dialog opened in initCoupon.
     */
    public void onDefaultCouponReceive(CouponBrief coupon) {
        this.coupon = coupon;
        refreshCouponPrice();
        dismissWaitingDialog();
    }

    public void onSuggestExpertsReceived(ArrayList<UserBrief> experts) {
        dismissWaitingDialog();
        // Passes the text stored at submit time, the current selection, the coupon and the
        // suggested list, and adds from as an extra.
        IntentConfig intentConfig = SelectExpertActivityConfig.createConfig(this, content, selectedExpert, questionId, coupon, experts, hasQuestionId);
        intentConfig.getIntent().putExtra("from", from);
        IntentManager.launch(intentConfig);
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> result) {
        // Closes any waiting dialog before the base class handles the error, so a failed request
        // does not leave the dialog open.
        dismissWaitingDialog();
        super.onDataError(result);
    }
}
