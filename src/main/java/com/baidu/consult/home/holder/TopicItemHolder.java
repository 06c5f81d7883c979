/*
 * Holds the views of one topic row: avatar, several text fields and a container. The constructor
 * only calls the parent, so each public field is null until code elsewhere fills it in.
 */
package com.baidu.consult.home.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class TopicItemHolder extends ItemHolder {
    public CustomImageView avatar;
    public TextView descView;
    public TextView countView;
    public TextView titleView;
    public RelativeLayout container;
    public TextView timeView;
    public TextView priceView;
    public TopicItemHolder(View itemView) {
        super(itemView);
    }
}
