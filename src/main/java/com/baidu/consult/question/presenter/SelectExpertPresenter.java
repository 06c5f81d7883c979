/*
 * Lets a user pick an expert in SelectExpertActivity and pay to ask, reporting each step back to
 * that activity. payAndAsk creates the question with a price and a coupon, passes the returned pay
 * parameters to WalletManager, and on a pay result of 0 or 1 confirms the payment with the server.
 * handlePayResult then logs an event chosen by source and opens the question. submitQuestion edits
 * an existing question and broadcasts two events before the screen closes. The presenter holds no
 * state besides the activity.
 */
package com.baidu.consult.question.presenter;

import com.baidu.android.lbspay.LBSPayBack;
import com.baidu.consult.common.event.EventQuestionAnswer;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.question.activity.SelectExpertActivity;
import com.baidu.consult.question.event.EventAskFinish;
import com.baidu.consult.wallet.WalletManager;
import com.baidu.iknow.core.KsBaseApplication;
import com.baidu.iknow.core.api.QuestionAddRequest;
import com.baidu.iknow.core.api.QuestionEditRequest;
import com.baidu.iknow.core.api.QuestionPaySuccessRequest;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.CouponBrief;
import com.baidu.iknow.core.model.QuestionAddV1Data;
import com.baidu.iknow.core.model.QuestionAddV1Model;
import com.baidu.iknow.core.model.QuestionEditV1Model;
import com.baidu.iknow.core.model.QuestionPaySuccessV1Model;
import com.baidu.iknow.core.util.ScreenUtils;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import rx.functions.Action1;

public class SelectExpertPresenter {
    /**
     * Set once in the constructor; every dialog, toast, navigation and error below goes to it.
     */
    private SelectExpertActivity activity;

    public SelectExpertPresenter(SelectExpertActivity activity) {
        this.activity = activity;
    }

    public void payAndAsk(String expertId, String question, CouponBrief coupon, final int source) {
        // A null coupon is sent as couponId 0.
        int couponId;
        if (coupon != null) {
            couponId = coupon.couponId;
        } else {
            couponId = 0;
        }
        // Checks whether the package named by this string is installed; the boolean is forwarded
        // unchanged.
        boolean isWxInstalled = ScreenUtils.isPackageInstalled(KsBaseApplication.getInstance(), "com.tencent.mm");
        // The price comes from AppInfoManager when the call is made. source is sent here and also
        // kept, as a final parameter, for the stat log after payment.
        final QuestionAddRequest request = new QuestionAddRequest(question, expertId, AppInfoManager.getInstance().getQuestionPrice(), couponId, "", 6, isWxInstalled, 0, source);
        activity.showWaitingDialog("正在付款中...");
        request.bindToActivity(activity).subscribe(new Action1<NetResult<QuestionAddV1Model>>() {
            @Override
            public void call(NetResult<QuestionAddV1Model> result) {
                if (result.isSuccess()) {
                    // The dialog is closed only on a successful add, just before the wallet opens.
                    // A failed add goes to onDataError without this dismiss.
                    activity.dismissWaitingDialog();

                    // Held final so the wallet and confirmation callbacks can read questionId and
                    // payParam later.
                    final QuestionAddV1Data data = result.data.data;
                    WalletManager.getInstance().pay(data.payParam, new LBSPayBack() {
                        @Override
                        public void onPayResult(int resultCode, String resultDesc) {
                            // Codes 0 and 1 confirm the payment with QuestionPaySuccessRequest,
                            // and 2 and 3 show a failure toast. Any other code matches no case and
                            // nothing happens.
                            switch (resultCode) {
                                case 0:
                                case 1:
                                    // Sent through prepareParams, unlike the add request above,
                                    // which is bound to the activity.
                                    QuestionPaySuccessRequest request = new QuestionPaySuccessRequest(data.questionId);
                                    request.prepareParams().subscribe(new Action1<NetResult<QuestionPaySuccessV1Model>>() {
                                        @Override
                                        public void call(NetResult<QuestionPaySuccessV1Model> result) {
                                            handlePayResult(result, source, data);
                                        }
                                    });
                                    break;
                                case 2:
                                case 3:
                                    activity.showToast("支付失败");
                                    break;
                            }
                        }
                    });
                } else {
                    // A failed add never reaches WalletManager, so no payment is started.
                    activity.onDataError(result);
                }
            }
        });
    }

    /**
     * Source 102 logs logHomeAskDeal, 103 logs logQuestionDetailAskDeal and 101 logs
     * logExpertDetailAskDeal, and any other source logs nothing. Both branches end in
     * jumpToQuestion with the new question id. On failure onDataError is shown first, because by
     * then the wallet had already returned 0 or 1.
     */
    private void handlePayResult(NetResult<QuestionPaySuccessV1Model> result, int source, QuestionAddV1Data data) {
        if (result.isSuccess()) {
            if (source == 102) {
                StatLog.reportEvent("logHomeAskDeal");
            } else if (source == 103) {
                StatLog.reportEvent("logQuestionDetailAskDeal");
            } else if (source == 101) {
                StatLog.reportEvent("logExpertDetailAskDeal");
            }
            activity.jumpToQuestion(data.questionId);
        } else {
            activity.onDataError(result);
            activity.jumpToQuestion(data.questionId);
        }
    }

    /**
     * Updates the question stored under questionId with the new text and expert; the trailing 0 is
     * passed unchanged.
     */
    public void submitQuestion(String expertId, final String questionId, String question) {
        activity.showWaitingDialog("正在发起提问...");
        new QuestionEditRequest(questionId, question, expertId, 0).bindToActivity(activity).subscribe(new Action1<NetResult<QuestionEditV1Model>>() {
            @Override
            public void call(NetResult<QuestionEditV1Model> result) {
                if (result.isSuccess()) {
                    // Listeners get the edited questionId first, then EventAskFinish is broadcast,
                    // and only after both does the activity finish.
                    EventBindingLocator.getNotifyAll(EventQuestionAnswer.class).onQuestionEdited(questionId);
                    EventBindingLocator.getNotifyAll(EventAskFinish.class).onAskFinish();
                    activity.finish();
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }
}
