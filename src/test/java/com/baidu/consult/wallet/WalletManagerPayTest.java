package com.baidu.consult.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.android.lbspay.BaiduLBSPay;
import com.baidu.android.lbspay.LBSPayBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The pay entry the question and order screens call: after the application's start (which starts
 * the wallet), a pay of a signed-in user goes to the cashier with the order's fields and comes
 * back unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletManagerPayTest {
    @Test
    public void payComesBackUnpaidWithTheOrderFields() {
        WalletTestSupport.signIn("wallet_payer_" + System.nanoTime());
        final List<Integer> results = new ArrayList<>();
        WalletManager.getInstance().pay("{\"orderNo\":\"A100\",\"totalAmount\":1990}", new LBSPayBack() {
            @Override
            public void onPayResult(int resultCode, String resultDesc) {
                results.add(resultCode);
            }
        });
        WalletTestSupport.waitFor("the cashier's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return results.contains(BaiduLBSPay.RESULT_CANCELLED);
            }
        });
        assertTrue(!results.contains(BaiduLBSPay.RESULT_PAID));
        assertEquals("A100", BaiduLBSPay.getInstance().getLastParams().get("orderNo"));
        assertEquals("1990", BaiduLBSPay.getInstance().getLastParams().get("totalAmount"));
    }
}
