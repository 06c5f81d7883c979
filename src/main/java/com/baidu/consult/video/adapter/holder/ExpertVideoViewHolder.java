/*
 * Binds one of the expert's own videos and wires its three actions. onBind picks a network or
 * local cover, shows the review state, fills up to three tag views from the category names, and
 * formats the view count and duration. Tapping the cover opens fullscreen playback and raises the
 * shown count. Edit opens the video manager screen with the video and row position. Delete
 * broadcasts EventExpertVideoDelete with the same pair.
 */
package com.baidu.consult.video.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.intent.video.ExpertVideoManagerActivityConfig;
import com.baidu.consult.core.intent.video.FullscreenVideoActivityConfig;
import com.baidu.consult.video.R;
import com.baidu.consult.video.adapter.item.ExpertVideoItem;
import com.baidu.consult.video.event.EventExpertVideoDelete;
import com.baidu.iknow.core.model.VideoBrief;
import com.baidu.iknow.core.util.ViewUtils;
import com.baidu.iknow.core.widget.ConsultImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class ExpertVideoViewHolder extends ItemBinder<ExpertVideoItem> {
    private ConsultImageView coverView;
    private TextView auditStatusView;
    private TextView titleView;
    private LinearLayout tagsLayout;
    private TextView[] tagViews;
    private TextView viewCountView;
    private TextView durationView;
    private TextView editView;
    private TextView deleteView;

    /**
     * Ids of the fixed tag views. The array length caps how many category names a row can show, so
     * a fourth name is dropped.
     */
    private int[] tagIds = new int[] {
            R.id.tv_tag1,
            R.id.tv_tag2,
            R.id.tv_tag3,
    };

    public ExpertVideoViewHolder() {
        super(R.layout.item_expert_video_item);
    }

    @Override
    protected void onViewCreated(Context context, View itemView) {
        coverView = itemView.findViewById(R.id.video_cover);
        auditStatusView = itemView.findViewById(R.id.video_audit_status);
        titleView = itemView.findViewById(R.id.video_title);
        viewCountView = itemView.findViewById(R.id.video_view_count);
        durationView = itemView.findViewById(R.id.video_duration);
        editView = itemView.findViewById(R.id.video_edit_action);
        deleteView = itemView.findViewById(R.id.video_delete_action);
        tagsLayout = itemView.findViewById(R.id.tags);

        tagViews = new TextView[tagIds.length];

        for (int i = 0; i < tagIds.length; i++) {
            tagViews[i] = itemView.findViewById(tagIds[i]);
        }
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // Sized once per holder with a 30dp value passed to the ratio helper; nothing here depends
        // on the item.
        ViewUtils.setRatioHeight(coverView, AppEnvironment.dpToPx(30.0F));

        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ExpertVideoItem item = getItem(holder);

                IntentManager.launch(FullscreenVideoActivityConfig.createConfig(
                        context, item.video.link, item.video.videoId));

                // The count is raised on the item itself, so later rebinds of this row keep the
                // new number. The text is set at once because no rebind happens here.
                item.video.viewCount++;
                viewCountView.setText("" + item.video.viewCount);
            }
        });

        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ExpertVideoItem item = getItem(holder);

                // Passes the video with the row position as read at tap time.
                IntentManager.launch(ExpertVideoManagerActivityConfig.createConfig(
                        context, item.video, holder.getPosition()));
            }
        });

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ExpertVideoItem item = getItem(holder);

                EventBindingLocator.getNotifyAll(EventExpertVideoDelete.class).onVideoDeleted(
                        item.video, holder.getPosition());
            }
        });
    }

    @Override
    protected void onBind(Context context, ExpertVideoItem item, int index) {
        // Any cover beginning with http, https included, loads as a URL; anything else is treated
        // as a file path.
        if (item.video.cover.startsWith("http")) {
            coverView.url(item.video.cover);
        } else {
            coverView.file(item.video.cover);
        }


        titleView.setText(item.video.title);

        VideoBrief video = item.video;
        // Status 1 shows the review-pending label and hides both actions. Status 10 shows the
        // failure label followed by video.msg and keeps both actions. Any other status hides the
        // label. Each branch sets all three views, so a recycled row never keeps another video's
        // state.
        if (video.status == 1) {
            auditStatusView.setVisibility(View.VISIBLE);
            auditStatusView.setText("审核中");
            deleteView.setVisibility(View.GONE);
            editView.setVisibility(View.GONE);
        } else if (video.status == 10) {
            auditStatusView.setVisibility(View.VISIBLE);
            auditStatusView.setText("审核失败：" + video.msg);
            deleteView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.VISIBLE);
        } else {
            auditStatusView.setVisibility(View.GONE);
            deleteView.setVisibility(View.VISIBLE);
            editView.setVisibility(View.VISIBLE);
        }

        // Example: two names show tags 1 and 2 and hide tag 3. An empty list hides the whole tag
        // row. More than three names shows only the first three.
        if (video.categoryNames.isEmpty()) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < tagViews.length; i++) {
                if (i >= video.categoryNames.size()) {
                    tagViews[i].setVisibility(View.GONE);
                } else {
                    tagViews[i].setVisibility(View.VISIBLE);
                    tagViews[i].setText(video.categoryNames.get(i).cName);
                }
            }
        }

        viewCountView.setText("" + item.video.viewCount);
        durationView.setText(formatDuration(item.video.duration));
    }

    /**
     * Splits the value into minutes and leftover seconds. For example, 125 gives 2分5秒. Minutes are
     * not carried into hours, so 3725 gives 62分5秒.
     */
    private String formatDuration(long duration) {
        long minute = duration / 60;
        long seconds = duration % 60;
        return minute + "分" + seconds + "秒";
    }
}
