// Stand-in for the wallet/pay SDK's menu list of the scan code screen.
package com.baidu.wallet.paysdk.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class O2OMenuView extends LinearLayout {
    private OnMenuItemClickListener listener;

    public O2OMenuView(Context context, String[] items) {
        super(context);
        setOrientation(VERTICAL);
        for (final String item : items) {
            TextView row = new TextView(context);
            row.setText(item);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuItemClick(item);
                    }
                }
            });
            addView(row);
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(String item);
    }
}
