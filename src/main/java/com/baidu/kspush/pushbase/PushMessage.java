/*
 * Serializable carrier for one push message's content, passed in Intent extras.
 */
package com.baidu.kspush.pushbase;

import java.io.Serializable;

public class PushMessage implements Serializable {

    public String content; // 消息主要内容

}
