/*
 * Sends a paid question through the app's request, then passes the pay parameters it returns to
 * WalletManager.pay. The payer signs in last, so the request goes out as the payer. The test waits
 * for the cashier to answer cancelled and then checks the fields the cashier last received against
 * the order. The question must be answered before pay is called, because pay needs its payParam.
 */
package com.baidu.consult.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.android.lbspay.BaiduLBSPay;
import com.baidu.android.lbspay.LBSPayBack;
import com.baidu.consult.backend.Store;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.api.QuestionAddRequest;
import com.baidu.iknow.core.model.QuestionAddV1Model;
import com.baidu.net.NetResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The pay entry the question and order screens call: after the application's start (which starts
 * the wallet), the pay parameters of a question asked by a signed-in user go to the cashier with
 * the order's fields and come back unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletManagerPayTest {
    @Test
    public void payComesBackUnpaidWithTheOrderFields() {
        Store.User expert = WalletTestSupport.signIn("wallet_payee_" + System.nanoTime());
        // Role 2 makes the first user an expert whom a question can be addressed to.
        expert.role = 2;
        // This sign-in comes last, so the question and the payment are made as the payer; the uid
        // field checked below depends on that.
        Store.User payer = WalletTestSupport.signIn("wallet_payer_" + System.nanoTime());
        final List<QuestionAddV1Model> asked = new ArrayList<>();
        // The question carries a price of 1990, which the cashier must receive unchanged as
        // total_amount.
        new QuestionAddRequest("怎样准备面试？", expert.uid, 1990, 0, "", 6, false, 0, 0)
                .sendWithCallback(new NetResult.Callback<QuestionAddV1Model>() {
                    @Override
                    public void onComplete(NetResult<QuestionAddV1Model> result) {
                        asked.add(result.data);
                    }
                });
        OrderTestSupport.waitFor("the question's pay parameters", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The callback fills the list on completion; the wait ends only once a model has
                // arrived.
                return !asked.isEmpty();
            }
        });

        final List<Integer> results = new ArrayList<>();
        // The payParam from the question's answer is passed to pay exactly as it was received.
        WalletManager.getInstance().pay(asked.get(0).data.payParam, new LBSPayBack() {
            @Override
            public void onPayResult(int resultCode, String resultDesc) {
                results.add(resultCode);
            }
        });
        OrderTestSupport.waitFor("the cashier's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The cashier is expected to answer cancelled; a paid answer would fail the next
                // assertion.
                return results.contains(BaiduLBSPay.RESULT_CANCELLED);
            }
        });
        assertTrue(!results.contains(BaiduLBSPay.RESULT_PAID));
        Map<String, String> fields = BaiduLBSPay.getInstance().getLastParams();
        // The order number is the question id with "Q" in front.
        assertEquals("Q" + asked.get(0).data.questionId, fields.get("order_no"));
        assertEquals("1990", fields.get("total_amount"));
        assertEquals(payer.uid, fields.get("uid"));
    }
}
