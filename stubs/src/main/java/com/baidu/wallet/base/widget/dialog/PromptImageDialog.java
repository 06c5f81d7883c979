// Stand-in for the wallet/pay SDK's PromptImageDialog: the plain BaseDialog.
package com.baidu.wallet.base.widget.dialog;

import android.content.Context;

import com.baidu.wallet.base.widget.BaseDialog;

public class PromptImageDialog extends BaseDialog {
    public PromptImageDialog(Context context) {
        super(context);
    }
}
