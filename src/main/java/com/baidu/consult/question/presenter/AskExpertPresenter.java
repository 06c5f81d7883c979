/*
 * Lets a user ask an expert from AskExpertActivity, which receives every result as a screen
 * callback or through onDataError. payAndAsk chains three asynchronous steps. It creates the
 * question with a price and a coupon, passes the returned pay parameters to WalletManager, and on
 * a pay result of 0 or 1 confirms the payment with the server. handlePayResult then logs an event
 * chosen by source and opens the question. submitQuestion edits an existing question and
 * broadcasts the change, and loadDefaultCoupon and loadSuggestExperts fetch data for the form. The
 * only state is the activity reference.
 */
package com.baidu.consult.question.presenter;

import com.baidu.android.lbspay.LBSPayBack;
import com.baidu.consult.common.event.EventQuestionAnswer;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.question.activity.AskExpertActivity;
import com.baidu.consult.wallet.WalletManager;
import com.baidu.iknow.core.KsBaseApplication;
import com.baidu.iknow.core.api.QuestionAddRequest;
import com.baidu.iknow.core.api.QuestionEditRequest;
import com.baidu.iknow.core.api.QuestionPaySuccessRequest;
import com.baidu.iknow.core.api.QuestionSuggestReplierRequest;
import com.baidu.iknow.core.api.UserDefaultQuestionCouponRequest;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.CouponBrief;
import com.baidu.iknow.core.model.QuestionAddV1Data;
import com.baidu.iknow.core.model.QuestionAddV1Model;
import com.baidu.iknow.core.model.QuestionEditV1Model;
import com.baidu.iknow.core.model.QuestionPaySuccessV1Model;
import com.baidu.iknow.core.model.QuestionSuggestReplierV1Model;
import com.baidu.iknow.core.model.UserDefaultQuestionCouponV1Model;
import com.baidu.iknow.core.util.ScreenUtils;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import java.util.ArrayList;

import rx.functions.Action1;

public class AskExpertPresenter {
    /**
     * Set once in the constructor; every result, dialog and error of the requests below is sent to
     * this activity.
     */
    private AskExpertActivity activity;

    public AskExpertPresenter(AskExpertActivity activity) {
        this.activity = activity;
    }

    public void payAndAsk(String expertId, String question, CouponBrief coupon, final int source) {
        // A null coupon becomes couponId 0, so asking without a coupon sends 0 in the request.
        int couponId;
        if (coupon != null) {
            couponId = coupon.couponId;
        } else {
            couponId = 0;
        }
        // Checks whether the package named by this string is installed; the boolean goes into the
        // request unchanged.
        boolean isWxInstalled = ScreenUtils.isPackageInstalled(KsBaseApplication.getInstance(), "com.tencent.mm");
        // The price is read from AppInfoManager when the call is made, not taken from the caller.
        // source is sent with the request and is also kept, as a final parameter, for
        // handlePayResult after payment.
        final QuestionAddRequest request = new QuestionAddRequest(question, expertId, AppInfoManager.getInstance().getQuestionPrice(), couponId, "", 6, isWxInstalled, 0, source);
        activity.showWaitingDialog("正在付款中...");
        request.bindToActivity(activity).subscribe(new Action1<NetResult<QuestionAddV1Model>>() {
            @Override
            public void call(NetResult<QuestionAddV1Model> result) {
                if (result.isSuccess()) {
                    // The waiting dialog is closed only when the add succeeds, just before the
                    // wallet opens; the failure branch calls onDataError without dismissing it
                    // here.
                    activity.dismissWaitingDialog();
                    // Held final so the nested wallet and confirmation callbacks can still read
                    // questionId and payParam after this callback returns.
                    final QuestionAddV1Data data = result.data.data;
                    WalletManager.getInstance().pay(data.payParam, new LBSPayBack() {
                        @Override
                        public void onPayResult(int resultCode, String resultDesc) {
                            // Codes 0 and 1 both go on to confirm the payment with the server, and
                            // 2 and 3 show a failure toast. Any other code matches no case and
                            // does nothing.
                            switch (resultCode) {
                                case 0:
                                case 1:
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
                    // A failed add never reaches WalletManager, so nothing is charged for it.
                    activity.onDataError(result);
                }
            }
        });
    }

    /**
     * Source 102 logs logHomeAskDeal, 103 logs logQuestionDetailAskDeal and 101 logs
     * logExpertDetailAskDeal, and any other source logs nothing. In both branches the user is
     * taken to the question. On a failed confirmation, onDataError is shown first and
     * jumpToQuestion still runs, since the wallet had already reported 0 or 1.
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
     * Edits the question that already exists under questionId, setting the new text and expert;
     * the trailing 0 is passed unchanged.
     */
    public void submitQuestion(String expertId, final String questionId, String question) {
        activity.showWaitingDialog("正在发起提问...");
        new QuestionEditRequest(questionId, question, expertId, 0).bindToActivity(activity).subscribe(new Action1<NetResult<QuestionEditV1Model>>() {
            @Override
            public void call(NetResult<QuestionEditV1Model> result) {
                if (result.isSuccess()) {
                    // Every EventQuestionAnswer listener gets the edited questionId before this
                    // screen finishes.
                    EventBindingLocator.getNotifyAll(EventQuestionAnswer.class).onQuestionEdited(questionId);
                    activity.finish();
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    /**
     * A coupon whose couponId is 0 counts as no coupon. In that case only the waiting dialog is
     * dismissed, and onDefaultCouponReceive is not called.
     */
    public void loadDefaultCoupon() {
        new UserDefaultQuestionCouponRequest().bindToActivity(activity).subscribe(new Action1<NetResult<UserDefaultQuestionCouponV1Model>>() {
            @Override
            public void call(NetResult<UserDefaultQuestionCouponV1Model> result) {
                if (result.isSuccess()) {
                    // On success the response is expected to carry a coupon object, because
                    // couponId is read from it directly.
                    CouponBrief coupon = result.data.data.coupon;
                    if (coupon.couponId != 0) {
                        activity.onDefaultCouponReceive(coupon);
                    } else {
                        activity.dismissWaitingDialog();
                    }
                } else {
                    activity.onDataError(result);
                }
            }
        });
    }

    /**
     * Fetches experts suggested from the question text and the user's earlier questions. The user
     * list is cast to a raw ArrayList before it is handed to the activity.
     */
    public void loadSuggestExperts(String question, String userHistoryQuestions) {
        new QuestionSuggestReplierRequest(question, userHistoryQuestions).bindToActivity(activity)
                .subscribe(new Action1<NetResult<QuestionSuggestReplierV1Model>>() {
                    @Override
                    public void call(NetResult<QuestionSuggestReplierV1Model> result) {
                        if (result.isSuccess()) {
                            activity.onSuggestExpertsReceived((ArrayList) result.data.data.userList);
                        } else {
                            activity.onDataError(result);
                        }
                    }
                });
    }
}
