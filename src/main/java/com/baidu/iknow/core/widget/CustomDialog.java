/*
 * Dialog with a fixed shell layout into which callers place their own content. The constructor
 * loads the shell, finds its FrameLayout container, sets the window attributes to screen width at
 * x=0, y=0 with top-left gravity, and makes the empty_quare view dismiss the dialog when clicked.
 * setCustomView puts content into that container, either a given view or one inflated from a
 * layout id.
 */
package com.baidu.iknow.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.consult.core.R;

public class CustomDialog extends Dialog {

    private Context context;
    private FrameLayout container;

    public CustomDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.custom_dialog);
        container = findViewById(R.id.custom_dialog_container);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width comes from the display metrics, so the dialog spans the full screen width in
        // pixels.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        lp.x = 0;
        lp.y = 0;
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        this.findViewById(R.id.empty_quare).setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            }
        );

    }

    public void setCustomView(View view) {
        // Content is forced to full width and its own height; each call adds another child, and
        // children stack over one another in the FrameLayout.
        view.setLayoutParams(new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT));
        container.addView(view);
    }

    public void setCustomView(int resId) {
        LayoutInflater inflater = (LayoutInflater) context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null root drops the layout root's own layout attributes, and the
        // overload above gives it its params instead.
        setCustomView(inflater.inflate(resId, null));
    }

}
