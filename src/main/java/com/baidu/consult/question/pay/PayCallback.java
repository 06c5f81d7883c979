package com.baidu.consult.question.pay;

import com.baidu.iknow.core.model.QuestionDetail;
import com.baidu.iknow.core.model.ViewBrief;

/**
 * 支付结果回调接口
 */
public interface PayCallback {

    // 跳转支付
    public void onGotoPay();

    // 等待用户支付
    public void onWaitingPay();

    // 支付成功
    public void onPaySuccess(QuestionDetail questionDetail, ViewBrief viewBrief);

    // 支付失败
    public void onPayFail();

}
