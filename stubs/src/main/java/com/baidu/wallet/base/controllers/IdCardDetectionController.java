// Stand-in for the wallet/pay SDK's ID card camera detection. There is no detector here: a
// detection ends at once as failed.
package com.baidu.wallet.base.controllers;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class IdCardDetectionController {
    public static final int ERROR_NO_DETECTOR = -1;
    private static final IdCardDetectionController INSTANCE = new IdCardDetectionController();

    private IdCardDetectionController() {
    }

    public static IdCardDetectionController getInstance() {
        return INSTANCE;
    }

    public void startDetection(Context context, int type, final IIdCardDetectionListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onDetectFailed(ERROR_NO_DETECTOR, "");
                }
            });
        }
    }

    public void release() {
    }

    public interface IIdCardDetectionListener {
        void onDetectOK(Bundle bundle);

        void onDetectFailed(int errCode, String errMsg);
    }
}
