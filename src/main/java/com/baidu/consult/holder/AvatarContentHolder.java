/*
 * Looks up an avatar image view and a content text view once, when the holder is built, so binding
 * code reads them from public fields instead of searching the item view again.
 */
package com.baidu.consult.holder;

import android.view.View;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class AvatarContentHolder extends ItemHolder {

    // 头像
    public CustomImageView avatarView;

    // 内容文案
    public TextView contentTv;

    public AvatarContentHolder(View view) {
        super(view);
        avatarView = (CustomImageView) view.findViewById(R.id.avatar_civ);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
    }
}
