/*
 * Looks up every view of a comment row once: label, avatar, name, divider, tag flow layout,
 * rating, comment text, reply area and photo group. It also builds an array of photo image views
 * with one entry per id in photoContainerIds. Each photo container must have an image view as
 * child 0 and a second child, which the constructor hides.
 */
package com.baidu.consult.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.common.widgets.layout.FlowLayout;
import com.baidu.consult.R;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class CommentHolder extends ItemHolder {

    public TextView labelTv;

    public CustomImageView avatarView;

    public TextView nameTv;

    public View dividerView;

    public FlowLayout tagsLayout;

    public RatingBar ratingBar;

    public TextView commentTv;

    public View replyContainer;

    public TextView replyTv;

    public View photoGroup;

    public CustomImageView[] photoViews;

    public View rootView;

    /**
     * Sets the count and order of photo slots; photoViews[i] comes from the container with the
     * i-th id, so four containers give four image views.
     */
    public static final int[] photoContainerIds = new int[]{R.id.comment_photo_container_1,
            R.id.comment_photo_container_2, R.id.comment_photo_container_3,
            R.id.comment_photo_container_4};

    public CommentHolder(View view) {
        super(view);

        rootView = view;
        labelTv = (TextView) view.findViewById(R.id.label_tv);
        avatarView = (CustomImageView) view.findViewById(R.id.avatar);
        nameTv = (TextView) view.findViewById(R.id.name);
        dividerView = view.findViewById(R.id.divider_view);
        tagsLayout = (FlowLayout) view.findViewById(R.id.tags);
        ratingBar = (RatingBar) view.findViewById(R.id.rating);
        commentTv = (TextView) view.findViewById(R.id.comment_Tv);
        replyContainer = view.findViewById(R.id.evaluate_reply_container);
        replyTv = (TextView) view.findViewById(R.id.evaluate_reply);
        photoGroup = view.findViewById(R.id.comment_photo_group);

        // The array is sized from photoContainerIds, so adding an id here adds a slot without
        // other changes.
        photoViews = new CustomImageView[photoContainerIds.length];
        for (int idx = 0; idx < photoContainerIds.length; idx++) {
            ViewGroup photoContainer = (ViewGroup) view.findViewById(photoContainerIds[idx]);
            // Child 0 is cast to CustomImageView and child 1 is hidden for every container, so a
            // container with fewer than two children, or a different first child, fails here.
            photoViews[idx] = (CustomImageView) photoContainer.getChildAt(0);
            photoContainer.getChildAt(1).setVisibility(View.GONE);
        }
    }
}
