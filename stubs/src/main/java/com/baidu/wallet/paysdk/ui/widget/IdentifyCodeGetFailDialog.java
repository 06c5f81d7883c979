// Stand-in for the wallet/pay SDK's IdentifyCodeGetFailDialog: the plain BaseDialog.
package com.baidu.wallet.paysdk.ui.widget;

import android.content.Context;

import com.baidu.wallet.base.widget.BaseDialog;

public class IdentifyCodeGetFailDialog extends BaseDialog {
    public IdentifyCodeGetFailDialog(Context context) {
        super(context);
    }
}
