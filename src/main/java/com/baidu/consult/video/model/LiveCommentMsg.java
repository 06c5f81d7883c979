/*
 * A chat comment that can be shown as a recycler item. When the class is first initialized, its
 * static block registers a factory with ItemRegistry, and that factory returns a new
 * CommentItemHolder binder on each call. The three-argument constructor fills only userId,
 * userName and msg, so msgKey and msgId are set by direct assignment.
 */
package com.baidu.consult.video.model;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.video.widget.subtitle.CommentItemHolder;

public class LiveCommentMsg extends RecyclerItem {

    public String msg;
    public String userId;
    public String userName;
    public String msgKey;
    public String msgId;

    /**
     * Leaves every field null, for callers that assign the public fields directly.
     */
    public LiveCommentMsg() {
    }

    public LiveCommentMsg(String userId, String userName, String msg) {
        this.userId = userId;
        this.userName = userName;
        this.msg = msg;
    }

    static {
        //注册
        ItemRegistry.register(LiveCommentMsg.class, new CreatorFactory<LiveCommentMsg>() {
            @Override
            public ItemBinder<LiveCommentMsg> newCreator() {
                // A fresh holder on every call, so no binder instance is shared between items.
                return new CommentItemHolder();
            }

        });
    }
}
