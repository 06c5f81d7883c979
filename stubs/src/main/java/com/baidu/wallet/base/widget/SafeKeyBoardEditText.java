// Stand-in for the wallet/pay SDK's SafeKeyBoardEditText: an EditText (the SDK's own secure
// keyboard is not drawn; the system one is used).
package com.baidu.wallet.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class SafeKeyBoardEditText extends EditText {
    private boolean useSafeKeyBoard;
    private boolean useKeyX;

    public SafeKeyBoardEditText(Context context) {
        super(context);
    }

    public SafeKeyBoardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUseSafeKeyBoard(boolean use) {
        this.useSafeKeyBoard = use;
    }

    public void setUseKeyX(boolean use) {
        this.useKeyX = use;
    }

    public void initSafeKeyBoardParams(View root, SafeScrollView scrollView, View below, boolean show) {
    }

    public void setOnMyFocusChangeListener(final OnMyFocusChangeListener listener) {
        setOnFocusChangeListener(listener == null ? null : new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                listener.onMyFocusChange(v, hasFocus);
            }
        });
    }

    public interface OnMyFocusChangeListener {
        void onMyFocusChange(View v, boolean hasFocus);
    }
}
