// Stand-in for the wallet/pay SDK's PromptDialog: the plain BaseDialog.
package com.baidu.wallet.base.widget.dialog;

import android.content.Context;

import com.baidu.wallet.base.widget.BaseDialog;

public class PromptDialog extends BaseDialog {
    public PromptDialog(Context context) {
        super(context);
    }
}
