/*
 * Looks up, once in the constructor, the content text and the arrow, chat and new-message views of
 * a chat action row. All four are kept as public fields for binding code to fill or show.
 */
package com.baidu.consult.holder;

import android.view.View;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.iknow.core.adapter.ItemHolder;

public class ChatActionHolder extends ItemHolder {

    // 内容文案
    public TextView contentTv;

    // 箭头
    public View arrowView;

    // 发消息
    public View chatView;

    // 收消息
    public View newMsgView;

    public ChatActionHolder(View view) {
        super(view);
        contentTv = (TextView) view.findViewById(R.id.content_tv);
        arrowView = view.findViewById(R.id.arrow_iv);
        chatView = view.findViewById(R.id.chat_iv);
        newMsgView = view.findViewById(R.id.new_msg_iv);
    }
}
