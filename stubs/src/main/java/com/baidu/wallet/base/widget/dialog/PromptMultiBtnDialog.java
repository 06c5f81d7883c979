// Stand-in for the wallet/pay SDK's PromptMultiBtnDialog: the plain BaseDialog.
package com.baidu.wallet.base.widget.dialog;

import android.content.Context;

import com.baidu.wallet.base.widget.BaseDialog;

public class PromptMultiBtnDialog extends BaseDialog {
    public PromptMultiBtnDialog(Context context) {
        super(context);
    }
}
