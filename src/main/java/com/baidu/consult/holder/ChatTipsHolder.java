/*
 * Looks up the avatar, content, arrow, chat, phone, tips and new-message views of a chat tips row
 * once, in the constructor. Binding code then reaches them through public fields.
 */
package com.baidu.consult.holder;

import android.view.View;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class ChatTipsHolder extends ItemHolder {
    // 头像
    public CustomImageView avatarView;

    // 内容
    public TextView contentTv;

    // 箭头
    public View arrowView;

    // 发消息
    public View chatView;

    // 打电话
    public View phoneView;

    // 提示文案
    public TextView tipsTv;

    // 收消息
    public View newMsgView;

    public ChatTipsHolder(View view) {
        super(view);
        // This holder finds the avatar by the id avatar, not avatar_civ as AvatarContentHolder
        // does, so its layout must use that id.
        avatarView = (CustomImageView) view.findViewById(R.id.avatar);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        arrowView = view.findViewById(R.id.arrow_iv);
        chatView = view.findViewById(R.id.chat_iv);
        phoneView = view.findViewById(R.id.phone_iv);
        tipsTv = (TextView) view.findViewById(R.id.tips_tv);
        newMsgView = view.findViewById(R.id.new_msg_iv);
    }
}
