/*
 * Holds an expert row's avatar, name and title views. The constructor only passes itemView to the
 * parent, so these public fields stay null until code elsewhere assigns them.
 */
package com.baidu.consult.home.holder;

import android.view.View;
import android.widget.TextView;

import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class ExpertItemHolder extends ItemHolder {
    public CustomImageView avatar;
    public TextView nameView;
    public TextView titleView;
    public ExpertItemHolder(final View itemView) {
        super(itemView);
    }
}
