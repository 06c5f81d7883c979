/*
 * Chat holder for text rows: adds the message text view to the avatar and send-status views found
 * by BaseChatHolder.
 */
package com.baidu.consult.order.chat.holder;

import android.view.View;
import android.widget.TextView;

import com.baidu.consult.order.R;

public class TextChatHolder extends BaseChatHolder {

    public TextView text;

    public TextChatHolder(View convertView) {
        super(convertView);

        text = (TextView) convertView.findViewById(R.id.chat_msg_txt_tv);
    }

}
