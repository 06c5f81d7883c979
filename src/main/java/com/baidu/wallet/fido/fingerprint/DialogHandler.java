/*
 * Shows and dismisses the wallet's loading dialog on the main thread for callers on any thread. A
 * single instance bound to the main looper receives show or dismiss messages from
 * sendDialogMessage. handleMessage acts only while the Context passed to setContext is still
 * reachable and is a BaseActivity; otherwise the message is dropped.
 */
package com.baidu.wallet.fido.fingerprint;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.wallet.core.BaseActivity;
import com.baidu.wallet.core.utils.WalletGlobalUtils;

import java.lang.ref.WeakReference;

class DialogHandler extends Handler {

    /**
     * The context is held weakly so a finished activity can still be collected. setContext(null)
     * clears it.
     */
    private WeakReference<Context> contextRef;
    private static class HandlerHolder {
        private static DialogHandler INSTANCE = new DialogHandler(Looper.getMainLooper());
    }

    public static DialogHandler getInstance() {
        return HandlerHolder.INSTANCE;
    }

    private DialogHandler(Looper loop) {
        super(loop);
    }

    public void setContext(Context cntx){
        if(cntx != null){
            contextRef = new WeakReference<Context>(cntx);
        }else if(contextRef != null){
            contextRef.clear();
            contextRef = null;
        }
    }

    private final int MSG_SHOW_DIALOG = 9998;
    private final int MSG_DISMISS_DIALOG = 9999;

    @Override
    public void handleMessage(Message msg) {
        Context c = (contextRef == null) ? null : contextRef.get();
        if(MSG_SHOW_DIALOG == msg.what){
            if(c instanceof BaseActivity){
                BaseActivity baseActivity = (BaseActivity) c;
                WalletGlobalUtils.safeShowDialog(baseActivity, 0, "");
            }
        }else if(MSG_DISMISS_DIALOG == msg.what){
            if(c instanceof BaseActivity){
                BaseActivity baseActivity = (BaseActivity) c;
                WalletGlobalUtils.safeDismissDialog(baseActivity, 0);
            }
        }else{
            super.handleMessage(msg);
        }
    }

    /**
     * This can be called from any thread, because the message is queued and handled on the main
     * looper.
     */
    public void sendDialogMessage(boolean show) {
        int messageId = show ? MSG_SHOW_DIALOG : MSG_DISMISS_DIALOG;
        sendEmptyMessage(messageId);
    }

}
