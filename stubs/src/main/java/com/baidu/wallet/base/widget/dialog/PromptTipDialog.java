// Stand-in for the wallet/pay SDK's PromptTipDialog: the plain BaseDialog.
package com.baidu.wallet.base.widget.dialog;

import android.content.Context;

import com.baidu.wallet.base.widget.BaseDialog;

public class PromptTipDialog extends BaseDialog {
    public PromptTipDialog(Context context) {
        super(context);
    }
}
