/*
 * Page of chat messages with both avatars and a flag telling whether more exist.
 */
package com.baidu.iknow.core.model;

import java.util.List;

public class ChatListV1Data {
    public String fromAvatar;
    public String toAvatar;
    public List<ChatListItem> chatList;
    public boolean hasMore;
}
