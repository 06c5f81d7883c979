package com.baidu.iknow.core.holder;

import android.view.View;
import android.widget.TextView;

import com.baidu.iknow.core.adapter.ItemHolder;

/**
 * Holder of a home section title. HomeTitleAdapter looks up titleView when it creates the holder.
 */
public class HomeTitleHolder extends ItemHolder {
    public TextView titleView;

    public HomeTitleHolder(View view) {
        super(view);
    }
}
