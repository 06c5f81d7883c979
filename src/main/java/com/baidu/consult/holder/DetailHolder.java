/*
 * Holds public fields for the avatar, tags, time, count, info and bottom containers, title, price,
 * action area, footer, icons and divider views. The constructor sets none of them, so all stay
 * null until the creator assigns them from the item view.
 */
package com.baidu.consult.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class DetailHolder extends ItemHolder {

    public CustomImageView avatarView;
    public LinearLayout tagContainer;
    public TextView timeTv;
    public TextView countTv;
    public LinearLayout infoContainer;
    public LinearLayout bottomContainer;
    public TextView titleTv;
    public TextView priceTv;
    public RelativeLayout actionLayout;
    public TextView footerTv;

    public ImageView leftIcon;

    public ImageView rightIcon;

    public DetailHolder(View view) {
        super(view);
    }

    public View divider;

    public View lineView;

    public View bottomView;

}
