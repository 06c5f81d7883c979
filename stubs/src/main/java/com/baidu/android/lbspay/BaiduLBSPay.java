// Stand-in for the pay SDK's polymer pay (the cashier that takes an order's pay parameters). No
// pay service stands behind it: every pay comes back unpaid (cancelled, code 2) unless a test's
// own call to setNextResult has said otherwise.
package com.baidu.android.lbspay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class BaiduLBSPay {
    public static final int RESULT_PAID = 0;
    public static final int RESULT_PAYING = 1;
    public static final int RESULT_CANCELLED = 2;
    public static final int RESULT_FAILED = 3;

    private static final BaiduLBSPay INSTANCE = new BaiduLBSPay();

    private Integer nextCode;
    private String nextDesc;
    private Map<String, String> lastParams;

    private BaiduLBSPay() {
    }

    public static BaiduLBSPay getInstance() {
        return INSTANCE;
    }

    /** For tests: the answer of the next pay only. */
    public synchronized void setNextResult(int code, String desc) {
        nextCode = code;
        nextDesc = desc;
    }

    /** The pay parameters of the last pay started, or null. */
    public synchronized Map<String, String> getLastParams() {
        return lastParams;
    }

    public void doPolymerPay(Context context, final LBSPayBack callback, Map<String, String> params) {
        final int code;
        final String desc;
        synchronized (this) {
            lastParams = params == null ? null : Collections.unmodifiableMap(new HashMap<>(params));
            code = nextCode != null ? nextCode : RESULT_CANCELLED;
            desc = nextCode != null ? nextDesc : "未支付";
            nextCode = null;
            nextDesc = null;
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(code, desc);
            }
        });
    }
}
