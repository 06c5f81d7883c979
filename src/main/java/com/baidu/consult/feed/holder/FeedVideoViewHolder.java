/*
 * Binds one feed video row. onViewCreated looks up the row's child views once, onHolderCreated
 * wires the holder's click handlers, and onBind fills the views from the bound FeedVideoItem.
 * Every click handler calls getItem(holder) at click time, so a recycled holder always acts on
 * whichever item it currently shows. A row tap opens the fullscreen player and bumps the shown
 * view count. Taps on the avatar, name or title open the author's expert page. formatDuration
 * turns a length in seconds into the duration label.
 */
package com.baidu.consult.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.intent.video.FullscreenVideoActivityConfig;
import com.baidu.consult.feed.R;
import com.baidu.consult.feed.item.FeedVideoItem;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.util.ViewUtils;
import com.baidu.iknow.core.widget.ConsultImageView;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * Feed流视频cell
 */
public class FeedVideoViewHolder extends ItemBinder<FeedVideoItem> {

    private ConsultImageView avatarView;
    private TextView nameView;
    private TextView expertTitleView;
    private TextView feedInfoView;
    private CustomImageView coverView;
    private TextView videoTitleView;
    private TextView seenCountView;
    private TextView durationView;

    private LinearLayout tagsLayout;
    /**
     * Exactly three tag slots exist in the layout, so at most three category names are ever shown
     * per row.
     */
    private int[] tagIds = { R.id.tv_tag1, R.id.tv_tag2, R.id.tv_tag3 };
    private TextView[] tagViews;

    private CustomImageView flagView;
    private View dividerView;

    public FeedVideoViewHolder() {
        super(R.layout.item_feed_video);
    }

    @Override
    protected void onViewCreated(Context context, View root) {
        avatarView = (ConsultImageView) root.findViewById(R.id.expert_avatar);
        nameView = (TextView) root.findViewById(R.id.expert_name);

        expertTitleView = (TextView) root.findViewById(R.id.expert_title);
        feedInfoView = (TextView) root.findViewById(R.id.expert_feed_info);

        coverView = (CustomImageView) root.findViewById(R.id.video_cover);
        videoTitleView = (TextView) root.findViewById(R.id.video_title);
        seenCountView = (TextView) root.findViewById(R.id.video_seen_count);
        durationView = (TextView) root.findViewById(R.id.video_duration);

        tagsLayout = (LinearLayout) root.findViewById(R.id.tags);
        // The array is sized from tagIds so adding an id to tagIds adds a slot without touching
        // the lookup loop.
        tagViews = new TextView[tagIds.length];
        for (int i = 0; i < tagIds.length; i++) {
            tagViews[i] = (TextView) root.findViewById(tagIds[i]);
        }

        flagView = com.baidu.iknow.core.support.ViewUtils.findView(root, R.id.ivFlag);
        dividerView = com.baidu.iknow.core.support.ViewUtils.findView(root, R.id.divVer);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // The cover is sized once per holder rather than on every bind, passing 30dp converted to
        // pixels to ViewUtils.setRatioHeight.
        ViewUtils.setRatioHeight(coverView, AppEnvironment.dpToPx(30.0F));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the item is read, so the event is reported even if
                // the launch that follows fails.
                StatLog.reportEvent("logFeedItemClick",
                                    "contentType",
                                    "video");
                FeedVideoItem item = getItem(holder);
                IntentManager.launch(FullscreenVideoActivityConfig.createConfig(context, item.video.link, item.video.videoId));
                // Pre-increment writes the new count back into the item before showing it, so a
                // later onBind of the same item keeps the higher number instead of reverting.
                seenCountView.setText(++item.video.viewCount + "");
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three author handlers resolve the same authorInfo.userId, so changing the
                // target page means editing each of them.
                UserBrief brief = getItem(holder).video.authorInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, brief.userId));
            }
        });

        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBrief brief = getItem(holder).video.authorInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, brief.userId));
            }
        });

        expertTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserBrief brief = getItem(holder).video.authorInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, brief.userId));
            }
        });
    }

    @Override
    protected void onBind(Context context, FeedVideoItem item, int position) {
        UserBrief brief = item.video.authorInfo;
        avatarView.url(brief.avatar);
        nameView.setText(brief.displayName);
        expertTitleView.setText(brief.title);

        //处理认证信息
        feedInfoView.setText("发表的视频");
        // Both branches set both views, so a recycled row never keeps the flag or divider state of
        // its previous item.
        if (brief.userType == 2) {
            flagView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        } else {
            flagView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        }

        coverView.url(item.video.cover);
        videoTitleView.setText(item.video.title);
        durationView.setText(formatDuration(item.video.duration));
        seenCountView.setText(String.valueOf(item.video.viewCount));

        // An empty category list hides the whole tag row. Otherwise names fill the slots in order
        // and unused slots are hidden; with two names, slots 0 and 1 show and slot 2 is GONE, and
        // names past the third are ignored.
        if (item.video.categoryNames.isEmpty()) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tagViews.length; i++) {
                if (i >= item.video.categoryNames.size()) {
                    tagViews[i].setVisibility(View.GONE);
                } else {
                    tagViews[i].setVisibility(View.VISIBLE);
                    tagViews[i].setText(item.video.categoryNames.get(i).cName);
                }
            }
        }
    }

    /**
     * 将视频的时长转换地可读字符串
     *
     * @param duration 时长，单位为 秒
     */
    private String formatDuration(long duration) {
        // Example for 3725 seconds: hours 1, minutes (3725 - 3600) / 60 = 2, seconds 3725 % 60 =
        // 5, giving 1小时2分5秒. Zero hours or minutes are omitted, but seconds are always appended,
        // so 3600 gives 1小时0秒 and 45 gives 45秒.
        long houres = duration / 3600;
        long minutes = (duration - houres * 3600) / 60;
        long secondes = duration % 60;
        return (houres > 0 ? houres + "小时" : "")
                + (minutes > 0 ? minutes + "分" : "")
                + secondes + "秒";
    }
}
