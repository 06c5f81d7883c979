/*
 * Combines a comment, the user who wrote it, a user's details and a topic into one list item. When
 * the class is initialized, it registers ExpertCommentViewHolder with ItemRegistry as its binder.
 */
package com.baidu.consult.user.item;

import com.baidu.consult.common.recycler.CreatorFactory;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemRegistry;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.user.expert.detail.ExpertCommentViewHolder;
import com.baidu.iknow.core.model.CommentBrief;
import com.baidu.iknow.core.model.TopicBrief;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.model.UserDetail;

public class UserActivityItem extends RecyclerItem {
    static {
        ItemRegistry.register(UserActivityItem.class, new CreatorFactory<UserActivityItem>() {
            @Override
            public ItemBinder<UserActivityItem> newCreator() {
                return new ExpertCommentViewHolder();
            }
        });
    }

    public CommentBrief commentBrief;
    public UserBrief userBrief;
    public UserDetail userDetail;
    public TopicBrief topicBrief;

    /**
     * The parameter order differs from the field order: userDetail comes first here, while
     * commentBrief is declared first. No argument is checked for null, so the binder receives
     * whatever is passed.
     */
    public UserActivityItem(UserDetail userDetail, CommentBrief commentBrief, UserBrief userBrief, TopicBrief topicBrief) {
        this.userDetail = userDetail;
        this.commentBrief = commentBrief;
        this.userBrief = userBrief;
        this.topicBrief = topicBrief;
    }

}
