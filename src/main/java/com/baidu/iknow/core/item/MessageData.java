/*
 * Serializable push message payload that the push receiver fills from JSON by field name; isMiPush
 * stays false unless the JSON sets it.
 */
package com.baidu.iknow.core.item;

import java.io.Serializable;

public class MessageData implements Serializable {
    private static final long serialVersionUID = 1L;

    public int msgType;

    public String mid;

    public String oid;

    public String uid;

    //角色
    public int role;

    public int displayType;

    public String sound;

    //badge值
    public int badge;

    public String alert;

    //通知栏标题
    public String title;

    //通知栏内容
    public String content;

    public String link;

    public boolean isMiPush = false;

    public int newOrder;
}
