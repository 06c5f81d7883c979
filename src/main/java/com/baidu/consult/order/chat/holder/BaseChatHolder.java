/*
 * Shared view holder for chat message rows. It looks up the avatar, send-failure icon and
 * send-progress bar once from the row view, so BaseChatItem and its subclasses can set them on
 * every reuse.
 */
package com.baidu.consult.order.chat.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.consult.order.R;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * 聊天基类Holder.
 *
 */
public abstract class BaseChatHolder extends ItemHolder {

    public CustomImageView avatar;

    public ImageView sendFailIcon;

    public ProgressBar sendProgress;

    public BaseChatHolder(View convertView) {
        super(convertView);

        avatar = (CustomImageView) convertView.findViewById(R.id.chat_msg_avatar_civ);
        sendFailIcon = (ImageView) convertView.findViewById(R.id.chat_msg_send_fail_iv);
        sendProgress = (ProgressBar) convertView.findViewById(R.id.chat_msg_send_progress_pb);
    }

}
