// Stand-in for the wallet/pay SDK's DelegateOnCancleListener: passes the cancel on to the listener
// it wraps.
package com.baidu.wallet.base.widget.dialog.listener;

import android.app.Dialog;
import android.content.DialogInterface;

public class DelegateOnCancleListener implements DialogInterface.OnCancelListener {
    private DialogInterface.OnCancelListener delegate;

    public DelegateOnCancleListener(DialogInterface.OnCancelListener delegate, Dialog dialog) {
        this.delegate = delegate;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (delegate != null) {
            delegate.onCancel(dialog);
        }
    }
}
