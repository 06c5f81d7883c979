/*
 * Builds a dialog body of two horizontally centred text lines, a main message above a smaller tip.
 * It adds them as a vertical LinearLayout to the BaseDialog content area when the dialog is
 * created.
 */
package com.baidu.wallet.rnauth.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.apollon.utils.DisplayUtils;
import com.baidu.wallet.base.widget.BaseDialog;

/**
 * 实名认证内容提示Dialog
 */

public class RNAuthDialog extends BaseDialog {
    public TextView mContentTx;
    public TextView mTipTx;
    public LinearLayout mLayout;
    private Context mAppContext;

    public RNAuthDialog(Context context) {
        super(context);
        mAppContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are built here and not in the constructor, so they exist only once the
        // dialog's onCreate has run.
        mLayout = new LinearLayout(mAppContext);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mContentTx = new TextView(mAppContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtils.px2dip(mAppContext,30);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        mLayout.addView(mContentTx,layoutParams);

        mTipTx = new TextView(mAppContext);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = DisplayUtils.px2dip(mAppContext,10);
        tipParams.bottomMargin = DisplayUtils.px2dip(mAppContext,60);
        tipParams.gravity = Gravity.CENTER_HORIZONTAL;
        mLayout.addView(mTipTx,tipParams);

        addContentView(mLayout);
    }

    /**
     * Requires onCreate to have run first; calling this or setContentTip earlier dereferences a
     * null TextView.
     */
    public void setContent(String content){
        mContentTx.setText(content);
    }
    public void setContentTip(String content){
        mTipTx.setText(content);
    }
}
