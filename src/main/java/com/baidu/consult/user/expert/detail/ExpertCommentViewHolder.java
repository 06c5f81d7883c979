/*
 * Binds a user review card on the expert detail page: reviewer avatar and name, review text, topic
 * name, up to four photos and a link to the expert's full list of reviews. Photo slots are
 * resolved once from fixed container ids in onViewCreated, and onBind decides per item which slots
 * are shown. The "view more" click forwards the expert's user id through the
 * EventViewEvaluateDetail notifier obtained from EventBindingLocator.
 */
package com.baidu.consult.user.expert.detail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.R;
import com.baidu.consult.home.event.EventViewEvaluateDetail;
import com.baidu.consult.user.item.UserActivityItem;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

/**
 * @Description 专家详情页——评论卡片viewholder
 */
public class ExpertCommentViewHolder extends ItemBinder<UserActivityItem> {

    /**
     * Fixes the number of photo slots at four. Each id names a container whose first child is the
     * image view, and any photos beyond the fourth are not displayed.
     */
    private static final int[] photoContainerIds = {
            R.id.comment_photo_container_1,
            R.id.comment_photo_container_2,
            R.id.comment_photo_container_3,
            R.id.comment_photo_container_4};

    private CustomImageView avatarView;
    private TextView userNameView;
    private TextView contentView;
    private ViewGroup photoContainer;
    private CustomImageView[] photoViews;
    private TextView topicView;
    private TextView viewMoreView;

    public ExpertCommentViewHolder() {
        super(R.layout.item_expert_detail_comment);
    }

    @Override
    protected void onViewCreated(final Context context, View view) {
        avatarView = (CustomImageView) view.findViewById(R.id.user_avatar);
        userNameView = (TextView) view.findViewById(R.id.user_name);
        contentView = (TextView) view.findViewById(R.id.user_comment_content);
        photoContainer = (ViewGroup) view.findViewById(R.id.user_comment_photo_container);

        photoViews = new CustomImageView[photoContainerIds.length];
        for (int i = 0; i < photoContainerIds.length; i++) {
            ViewGroup container = (ViewGroup) view.findViewById(photoContainerIds[i]);
            // The cast assumes child 0 of each container is a CustomImageView. Child 1 is hidden
            // once here and never shown again by this class.
            photoViews[i] = (CustomImageView) container.getChildAt(0);

            (container.getChildAt(1)).setVisibility(View.GONE);
        }

        topicView = (TextView) view.findViewById(R.id.user_comment_topic);
        viewMoreView = (TextView) view.findViewById(R.id.comment_view_more_txt);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        viewMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActivityItem item = getItem(holder);
                EventBindingLocator.getNotifyAll(EventViewEvaluateDetail.class)
                        .onViewEvaluateDetail(item.userDetail.userId);
            }
        });
    }

    @Override
    protected void onBind(final Context context, UserActivityItem item, int position) {
        avatarView.url(item.userBrief.avatar);
        userNameView.setText(item.userBrief.displayName);

        contentView.setText(item.commentBrief.comment);
        topicView.setText("话题名称：" + item.topicBrief.title);
        // The count is the expert's total review number from userDetail, not the size of this
        // item's lists; commentNum 12 gives "查看12条评价".
        viewMoreView.setText("查看" + item.userDetail.commentNum + "条评价");

        if (item.commentBrief.pidList.isEmpty()) {
            photoContainer.setVisibility(View.GONE);
        } else {
            photoContainer.setVisibility(View.VISIBLE);
            // Slots past the photo count become INVISIBLE rather than GONE, so they still take up
            // layout space. With two photos, slots 0 and 1 show and slots 2 and 3 are invisible.
            for (int i = 0; i < photoViews.length; i++) {
                ViewGroup parent = ((ViewGroup) photoViews[i].getParent());
                if (i < item.commentBrief.pidList.size()) {
                    parent.setVisibility(View.VISIBLE);
                    photoViews[i].url(item.commentBrief.pidList.get(i).url);
                } else {
                    parent.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
