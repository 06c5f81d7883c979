/*
 * Binds a CommentData to a comment card: the commenter's avatar, name, comment text, time, topic,
 * reply and up to four photo thumbnails. The item's selected flag switches between two looks. The
 * selected look is a rounded white card with margins and a tappable "more" row showing the user's
 * comment count; tapping that row broadcasts EventViewEvaluateDetail with the user id. The other
 * look is a transparent row with the action divider and, when a reply exists, the reply footer.
 * createHolder takes each photo container's first child as its image, and bindItem fills those
 * images in order from the comment's picture list. Tapping a photo opens the image browser on
 * every picture URL of the comment.
 */
package com.baidu.consult.home.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.CommentData;
import com.baidu.consult.home.event.EventViewEvaluateDetail;
import com.baidu.consult.home.holder.TopicCardHolder;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.atom.ImageBrowserActivityConfig;
import com.baidu.iknow.core.model.BDImage;
import com.baidu.iknow.core.model.CommentBrief;
import com.baidu.iknow.core.model.CommentIntegrate;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.util.ArrayUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.ArrayList;
import java.util.List;

public class EvaluateAdapter extends ItemBinder<CommentData, TopicCardHolder> {

    /**
     * Photo slot containers in display order. createHolder builds holder.images in this order, and
     * a tapped slot's position here becomes the browser's starting index.
     */
    private static final int[] pidViewIds = {
            ResourceIds.id.comment_photo_container_1,
            ResourceIds.id.comment_photo_container_2,
            ResourceIds.id.comment_photo_container_3,
            ResourceIds.id.comment_photo_container_4};

    public EvaluateAdapter(int viewType) {
        super(ResourceIds.layout.evaluate);
    }

    protected void bindItem(Context context, TopicCardHolder holder, final CommentData item, int position) {
        final CommentIntegrate integrate = item.comment;

        // The default avatar is shown both while the image loads and when the load fails.
        holder.icon.getBuilder()
                .setPlaceholderDrawable(ResourceIds.drawable.default_avatar)
                .setErrorDrawable(ResourceIds.drawable.default_avatar)
                .build().url(integrate.userInfo.avatar);

        holder.titleView.setText(integrate.userInfo.displayName);
        holder.subtitleView.setText(integrate.commentInfo.comment);
        holder.timeView.setText(CommonUtils.formatDateTime(integrate.commentInfo.createTime));
        holder.tagView.setText(integrate.topicInfo.title + "");
        // The reply text is passed as the format argument of the evaluate_reply string resource.
        holder.statusView.setText(context.getString(ResourceIds.string.evaluate_reply, integrate.commentInfo.reply));

        if (item.selected) {
            // In the selected look ds20 is used as the left, right and bottom margin and as the
            // top and bottom padding.
            int offset = ResourceUtils.getDimenOffset(context, ResourceIds.dimen.ds20);

            holder.itemView.setBackgroundResource(ResourceIds.drawable.white_all_corner_bg_normal);
            // The cast throws ClassCastException unless the item view's params are margin params.
            // The margins are written into that object in place.
            ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            lps.leftMargin = offset;
            lps.rightMargin = offset;
            lps.bottomMargin = offset;

            int horizontalPadding = context.getResources().getDimensionPixelSize(ResourceIds.dimen.ds30);
            holder.root.setPadding(horizontalPadding, offset, horizontalPadding, offset);
            holder.divider.setVisibility(View.VISIBLE);
            holder.countView.setText(item.user.commentNum + "");

            // The listener is set again on every bind, so it captures this item's user id rather
            // than that of the first item the holder showed.
            holder.divider.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBindingLocator.getNotifyAll(EventViewEvaluateDetail.class).onViewEvaluateDetail(item.user.userId);
                }
            });

            // In the selected look both the divider and the reply footer are hidden, even when a
            // reply is present.
            holder.actionView.setVisibility(View.GONE);
            holder.footerView.setVisibility(View.GONE);
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            holder.divider.setVisibility(View.GONE);
            int verticalPadding = context.getResources().getDimensionPixelSize(ResourceIds.dimen.ds30);
            int horizontalPadding = context.getResources().getDimensionPixelSize(ResourceIds.dimen.ds30);
            holder.root.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

            holder.actionView.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty counts both null and zero-length text as empty, so the footer is
            // hidden in either case.
            if (TextUtils.isEmpty(integrate.commentInfo.reply)) {
                holder.footerView.setVisibility(View.GONE);
            } else {
                holder.footerView.setVisibility(View.VISIBLE);
            }
        }

        final CommentBrief commentInfo = item.comment.commentInfo;
        // With no pictures the whole photo strip is hidden. Otherwise every slot is visited, so
        // slots left over from a previous item are reset.
        if (commentInfo.pidList.isEmpty()) {
            holder.badge.setVisibility(View.GONE);
        } else {
            holder.badge.setVisibility(View.VISIBLE);
            for (int i = 0; i < holder.images.length; i++) {
                final View parent = (View) holder.images[i].getParent();
                // Unused slots become INVISIBLE rather than GONE, so they keep their space. With
                // two pictures, slots one and two show images and slots three and four are blank.
                // A list longer than four shows only its first four pictures, but the browser
                // still gets every URL.
                if (i < commentInfo.pidList.size()) {
                    parent.setVisibility(View.VISIBLE);
                    holder.images[i].url(commentInfo.pidList.get(i).url);
                    holder.images[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL list is rebuilt from pidList on each tap, so it reflects the
                            // comment captured at bind time.
                            List<String> urls = new ArrayList<>();
                            for (BDImage image : commentInfo.pidList) {
                                urls.add(image.url);
                            }
                            // The tapped container's id is looked up in pidViewIds. Tapping the
                            // third slot therefore opens the browser at the third picture.
                            int index = ArrayUtils.indexOf(pidViewIds, parent.getId());
                            IntentManager.launch(ImageBrowserActivityConfig.createUriConfig(context, urls, index));
                        }
                    });
                } else {
                    parent.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    protected TopicCardHolder createHolder(Context context, View itemView, int position) {
        TopicCardHolder holder = new TopicCardHolder(itemView);
        holder.root = (RelativeLayout) itemView.findViewById(ResourceIds.id.evaluate_content_container);
        holder.icon = (CustomImageView) itemView.findViewById(ResourceIds.id.evaluate_avatar);
        holder.titleView = (TextView) itemView.findViewById(ResourceIds.id.evaluate_username);
        holder.timeView = (TextView) itemView.findViewById(ResourceIds.id.evaluate_time);
        holder.subtitleView = (TextView) itemView.findViewById(ResourceIds.id.evaluate_detail);
        holder.tagView = (TextView) itemView.findViewById(ResourceIds.id.evaluate_topic);
        // Fields are used as they stand: divider holds the "more" row and countView holds its
        // text. actionView, set below, is the view whose id is divider.
        holder.divider = (View) itemView.findViewById(ResourceIds.id.evaluate_more);
        holder.countView = (TextView) itemView.findViewById(ResourceIds.id.evaluate_more_content);

        // The alpha touch feedback is a single shared instance, attached once when the holder is
        // created.
        holder.divider.setOnTouchListener(TouchAlphaListener.INSTANCE);

        holder.actionView = (View) itemView.findViewById(ResourceIds.id.divider);
        holder.footerView = (View) itemView.findViewById(ResourceIds.id.evaluate_reply_container);
        holder.statusView = (TextView) itemView.findViewById(ResourceIds.id.evaluate_reply);

        holder.badge = (View) itemView.findViewById(ResourceIds.id.evaluate_photos);
        holder.images = new CustomImageView[pidViewIds.length];
        for (int i = 0; i < pidViewIds.length; ++i) {
            View parent = itemView.findViewById(pidViewIds[i]);
            // Each container is expected to hold its image as child 0. Its child at index 1 is
            // hidden for every slot.
            holder.images[i] = (CustomImageView) ((ViewGroup) parent).getChildAt(0);
            ((ViewGroup) parent).getChildAt(1).setVisibility(View.GONE);
        }

        return holder;
    }
}
