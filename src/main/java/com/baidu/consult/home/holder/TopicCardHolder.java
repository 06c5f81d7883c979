/*
 * Groups the views of a topic card: icon, texts, images, footer, divider, badge and root layout.
 * None are looked up in the constructor, so every field, including the images array, stays null
 * until something assigns it.
 */
package com.baidu.consult.home.holder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class TopicCardHolder extends ItemHolder {
    public CustomImageView icon;
    public TextView titleView;
    public TextView subtitleView;
    public TextView tagView;
    public TextView statusView;
    /**
     * Nothing here sets this array's length; it depends on whatever array is assigned.
     */
    public CustomImageView[] images;
    public TextView timeView;
    public TextView countView;
    public View actionView;
    public View footerView;

    public View divider;
    public View badge;
    public RelativeLayout root;
    public TopicCardHolder(View itemView) {
        super(itemView);
    }
}
