package com.baidu.consult.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * Holds left and right views, icons, avatar, title and subtitle fields for an image-and-text row.
 * The constructor assigns none of them, so the creator must set each.
 */
public class ImageTextHolder extends ItemHolder {

    public View leftView;

    public ImageView iconLeft;

    public CustomImageView avatarView;

    public TextView titleTv;

    public View bottomView;

    public TextView subtitleTv;

    public ImageView iconRight;

    public ImageTextHolder(View view) {
        super(view);
    }
}
