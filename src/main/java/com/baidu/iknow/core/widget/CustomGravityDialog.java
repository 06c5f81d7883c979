/*
 * Dialog built from its own layout, custom_gravity_dialog. The constructor finds the FrameLayout
 * container, sets the window attributes to screen width at x=0, y=0 with top-left gravity, and
 * makes the empty_quare view dismiss the dialog on click. Content can be added only from a layout
 * id.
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

public class CustomGravityDialog extends Dialog{


    private Context context;
    private FrameLayout container;

    public CustomGravityDialog(Context context) {
        this(context, R.style.CustomDialog);
    }

    public CustomGravityDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.custom_gravity_dialog);
        container = (FrameLayout) findViewById(R.id.custom_dialog_container);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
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

    public void setCustomView(int resId) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With the container as parent and attach set to true, the inflated root keeps the layout
        // attributes written in its XML and is added straight to the container.
        inflater.inflate(resId, container, true);
    }
}
