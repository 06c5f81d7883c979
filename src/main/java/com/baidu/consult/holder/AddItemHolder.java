/*
 * Looks up the label, the container, the add view and the add area of an add-item row once, in the
 * constructor.
 */
package com.baidu.consult.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.support.TouchAlphaListener;

public class AddItemHolder extends ItemHolder {

    public RelativeLayout addLayout;
    public LinearLayout containerLayout;

    public TextView labelTv;

    public View addView;

    public AddItemHolder(View view) {
        super(view);
        labelTv = (TextView) view.findViewById(R.id.label_tv);
        containerLayout = (LinearLayout) view.findViewById(R.id.container_ll);
        addView = view.findViewById(R.id.add_tv);

        addLayout = (RelativeLayout) view.findViewById(R.id.add_rl);
        // The add area gets the shared TouchAlphaListener.INSTANCE, so every holder of this type
        // uses the same listener object.
        addLayout.setOnTouchListener(TouchAlphaListener.INSTANCE);
    }
}
