// Stand-in for the wallet/pay SDK's WalletBaseEmptyView: an icon, up to two lines of text and a
// button, shown where a list has nothing to show.
package com.baidu.wallet.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WalletBaseEmptyView extends LinearLayout {
    private final ImageView icon;
    private final TextView tip1;
    private final TextView tip2;
    private final Button button;

    public WalletBaseEmptyView(Context context) {
        this(context, null);
    }

    public WalletBaseEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        tip1 = new TextView(context);
        tip2 = new TextView(context);
        button = new Button(context);
        addView(icon);
        addView(tip1);
        addView(tip2);
        addView(button);
    }

    private void show(int iconId, String t1, String t2, String btn, final EmptyBtnClickListener listener) {
        if (iconId != 0) {
            icon.setImageResource(iconId);
        }
        tip1.setText(t1);
        tip2.setText(t2);
        tip2.setVisibility(t2 == null ? GONE : VISIBLE);
        button.setText(btn);
        button.setVisibility(btn == null ? GONE : VISIBLE);
        button.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBtnClick();
            }
        });
    }

    public void showOnlyTip1(int iconId, String tip) {
        show(iconId, tip, null, null, null);
    }

    public void showTip1_NextBtn(int iconId, String tip, String btn, EmptyBtnClickListener listener) {
        show(iconId, tip, null, btn, listener);
    }

    public void showTip1_Tip2_NextBtn(int iconId, String tip, String tip2Text, String btn, EmptyBtnClickListener listener) {
        show(iconId, tip, tip2Text, btn, listener);
    }

    public CharSequence getTip1() {
        return tip1.getText();
    }

    public interface EmptyBtnClickListener {
        void onBtnClick();
    }
}
