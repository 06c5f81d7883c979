package com.baidu.consult.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * Holds an image, a text, a container and a divider field; the constructor assigns none of them,
 * so the creator must set each one.
 */
public class ImageContainerHolder extends ItemHolder {

    public CustomImageView imageView;
    public TextView textTv;
    public LinearLayout containerLayout;
    public View dividerView;

    public ImageContainerHolder(View view) {
        super(view);
    }
}
