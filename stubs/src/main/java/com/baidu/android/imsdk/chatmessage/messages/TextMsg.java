// Stand-in for the IM SDK's TextMsg (com.baidu.android.imsdk, not served by Maven Central).
package com.baidu.android.imsdk.chatmessage.messages;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMsg extends ChatMsg {

    private String text;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getContent() {
        try {
            return new JSONObject().put("text", text).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
