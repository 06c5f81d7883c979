package com.baidu.consult.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * Holds left and right views, their icons, a name and an avatar field. The constructor leaves
 * every field null, so the creator must assign them.
 */
public class MediaHolder extends ItemHolder {

    public View leftView;
    public ImageView iconLeft;
    public TextView nameTv;
    public View rightView;
    public ImageView iconRight;
    public CustomImageView avatarView;

    public MediaHolder(View view) {
        super(view);
    }
}
