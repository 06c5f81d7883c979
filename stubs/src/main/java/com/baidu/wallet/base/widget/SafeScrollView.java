// Stand-in for the wallet/pay SDK's SafeScrollView: a scroll view that can hide the soft keyboard.
package com.baidu.wallet.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.ScrollView;

public class SafeScrollView extends ScrollView {
    public SafeScrollView(Context context) {
        super(context);
    }

    public SafeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void dismissKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
