/*
 * Binds a live or recorded video entry of an expert to its feed row. onViewCreated caches the
 * child views, onHolderCreated attaches click handlers once per holder, and onBind fills text,
 * images and the status look from FeedLiveItem.live. Tapping the row reports a stat event and
 * opens the live screen with the whole live object; tapping the expert's avatar, name or title
 * opens the expert's profile. FeedFragment's event handler sets status 20 on a closed room and
 * notifies the adapter, which rebinds the row through onBind.
 */
package com.baidu.consult.feed.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.intent.video.ExpertLiveActivityConfig;
import com.baidu.consult.feed.FeedResources;
import com.baidu.consult.feed.item.FeedLiveItem;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.support.ViewUtils;
import com.baidu.iknow.core.widget.ConsultImageView;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * 直播信息流视图
 */
public class LiveViewHolder extends ItemBinder<FeedLiveItem> {
    /**
     * The avatar uses ConsultImageView here rather than the CustomImageView of the other feed
     * holders; onBind only calls url on it.
     */
    private ConsultImageView avatarView;

    private TextView nameView;

    private TextView titleView;

    private TextView feedInfoView;

    private CustomImageView coverView;

    private TextView videoTitleView;

    private ImageView iconView;

    private TextView seenCountView;

    private TextView durationView;

    private CustomImageView flagView;

    private View dividerView;

    public LiveViewHolder() {
        super(FeedResources.layout.item_feed_live);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        avatarView = (ConsultImageView) view.findViewById(FeedResources.id.expert_avatar);
        nameView = (TextView) view.findViewById(FeedResources.id.expert_name);
        titleView = (TextView) view.findViewById(FeedResources.id.expert_title);
        feedInfoView = (TextView) view.findViewById(FeedResources.id.expert_feed_info);
        coverView = (CustomImageView) view.findViewById(FeedResources.id.video_cover);
        videoTitleView = (TextView) view.findViewById(FeedResources.id.video_title);
        iconView = (ImageView) view.findViewById(FeedResources.id.video_icon);
        seenCountView = (TextView) view.findViewById(FeedResources.id.video_seen_count);
        durationView = (TextView) view.findViewById(FeedResources.id.video_duration);
        flagView = (CustomImageView) ViewUtils.findView(view, FeedResources.id.ivFlag);
        dividerView = ViewUtils.findView(view, FeedResources.id.divVer);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // getItem(holder) is read on each click, so the current item is the one launched after
        // recycling.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatLog.reportEvent("logFeedItemClick", "contentType", "live");
                FeedLiveItem item = getItem(holder);
                // The live object itself, not an id, is handed to the live screen config.
                IntentManager.launch(ExpertLiveActivityConfig.createConfig(context, item.live));
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedLiveItem item = getItem(holder);
                UserBrief user = item.live.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, user.userId));
            }
        });
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedLiveItem item = getItem(holder);
                UserBrief user = item.live.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, user.userId));
            }
        });
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedLiveItem item = getItem(holder);
                UserBrief user = item.live.expertInfo;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, user.userId));
            }
        });
    }

    @Override
    protected void onBind(Context context, FeedLiveItem data, int position) {
        avatarView.url(data.live.expertInfo.avatar);
        nameView.setText(data.live.expertInfo.displayName);
        titleView.setText(data.live.expertInfo.title);

        // userType 2 shows the flag and hides the divider, and other values do the reverse.
        // Setting both views in every branch clears state left by a reused holder.
        if (data.live.expertInfo.userType == 2) {
            flagView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        } else {
            flagView.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        }

        coverView.url(data.live.coverSrc);
        videoTitleView.setText(data.live.title);
        // Status 20, the value FeedFragment writes when a room closes, selects the play icon and
        // the video caption; every other status is shown as a live in progress.
        if (data.live.status == 20) {
            iconView.setImageResource(FeedResources.drawable.ic_expert_video_list_play);
            feedInfoView.setText("发表的视频");
        } else {
            iconView.setImageResource(FeedResources.drawable.ic_expert_live_ongoing);
            feedInfoView.setText("正在直播");
        }
        durationView.setText(data.live.duration);
        // String.valueOf keeps the count away from TextView.setText(int), which would treat the
        // number as a resource id.
        seenCountView.setText(String.valueOf(data.live.viewerCnt));
    }
}
