/*
 * Runs the pay-to-view flow for one answer and reports each stage to a PayCallback. A user who is
 * not logged in is only sent to refreshAccount, and nothing is requested. Otherwise the flow calls
 * onWaitingPay, requests pay parameters for the question and answer, calls onGotoPay and passes
 * the parameters to WalletManager. A wallet result of 0 or 1 is confirmed through
 * UserViewSuccessRequest. Only a confirmed success calls onPaySuccess and broadcasts
 * EventQuestionView. Each failing stage ends in onPayFail, except wallet codes other than 0 to 3,
 * which report nothing.
 */
package com.baidu.consult.question.presenter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.baidu.android.lbspay.LBSPayBack;
import com.baidu.consult.core.event.EventQuestionView;
import com.baidu.consult.question.pay.PayCallback;
import com.baidu.consult.wallet.WalletManager;
import com.baidu.iknow.core.KsBaseApplication;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.api.MakeViewPayParamRequest;
import com.baidu.iknow.core.api.UserViewSuccessRequest;
import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.core.model.MakeViewPayParamV1Model;
import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.UserViewSuccessV1Model;
import com.baidu.iknow.core.model.ViewBrief;
import com.baidu.iknow.core.util.ScreenUtils;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.net.NetResult;

import rx.functions.Action1;

public class QuestionViewPresenter {
    /**
     * Named activity but typed as PayCallback. payToView casts it to Fragment or Context when it
     * needs a Context.
     */
    private PayCallback activity;

    public QuestionViewPresenter(PayCallback activity) {
        this.activity = activity;
    }

    public void payToView(final QuestionDetail questionDetail, final AnswerBrief answerBrief, final ViewBrief viewBrief) {
        // When logged out, the method stops after refreshAccount; it does not retry the payment
        // afterwards.
        if (!AccountManager.getInstance().isLoggedIn()) {
            Context context;
            // A Fragment supplies its own context. Any other PayCallback is cast straight to
            // Context, so it must be one or the cast throws ClassCastException.
            if (activity instanceof Fragment) {
                context = ((Fragment) activity).getContext();
            } else {
                context = (Context) activity;
            }
            AccountManager.getInstance().refreshAccount(context);
        } else {
            // Checks whether the package named by this string is installed; the flag goes into the
            // pay-parameter request unchanged.
            boolean isWxInstalled = ScreenUtils.isPackageInstalled(KsBaseApplication.getInstance(), "com.tencent.mm");
            activity.onWaitingPay();
            // The trailing 6 is passed unchanged alongside the question id, answer id and install
            // flag.
            MakeViewPayParamRequest request = new MakeViewPayParamRequest(questionDetail.questionId, answerBrief.answerId, isWxInstalled, 6);
            request.prepareParams().subscribe(new Action1<NetResult<MakeViewPayParamV1Model>>() {
                @Override
                public void call(NetResult<MakeViewPayParamV1Model> result) {
                    if (result.isSuccess()) {
                        // onGotoPay is reached only after pay parameters were obtained, just
                        // before the wallet opens.
                        activity.onGotoPay();
                        WalletManager.getInstance().pay(result.data.data.payParam, new LBSPayBack() {
                            @Override
                            public void onPayResult(int resultCode, String resultDesc) {
                                // Codes 0 and 1 both confirm the view with the server, and 2 and 3
                                // call onPayFail. Any other code leaves the callback without a
                                // final success or failure call.
                                switch (resultCode) {
                                    case 0:
                                    case 1:
                                        UserViewSuccessRequest request = new UserViewSuccessRequest(questionDetail.questionId, answerBrief.answerId);
                                        request.prepareParams().subscribe(new Action1<NetResult<UserViewSuccessV1Model>>() {
                                            @Override
                                            public void call(NetResult<UserViewSuccessV1Model> result) {
                                                if (result.isSuccess()) {
                                                    // The callback is updated first, and then every
                                                    // EventQuestionView listener receives the question
                                                    // id.
                                                    activity.onPaySuccess(questionDetail, viewBrief);
                                                    EventBindingLocator.getNotifyAll(EventQuestionView.class).onQuestionViewPay(questionDetail.questionId);
                                                } else {
                                                    // A failed confirmation is reported as a payment
                                                    // failure even though the wallet returned 0 or 1.
                                                    activity.onPayFail();
                                                }
                                            }
                                        });
                                        break;
                                    case 2:
                                    case 3:
                                        activity.onPayFail();
                                        break;
                                }
                            }
                        });
                    } else {
                        // If the pay parameters cannot be obtained, onPayFail follows onWaitingPay
                        // directly and onGotoPay is never called.
                        activity.onPayFail();
                    }
                }
            });
        }
    }
}
