package com.baidu.consult.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * Holds avatar, title, subtitle, content and container fields plus an rx.Subscription slot. The
 * constructor fills none of them, so each stays null until assigned.
 */
public class ImageSubtitleHolder extends ItemHolder {

    public CustomImageView avatarView;

    public TextView titleTv;

    public TextView subtitleTv;

    public TextView contentTv;

    public LinearLayout containerLayout;

    public rx.Subscription subscription;

    public ImageSubtitleHolder(View view) {
        super(view);
    }
}
