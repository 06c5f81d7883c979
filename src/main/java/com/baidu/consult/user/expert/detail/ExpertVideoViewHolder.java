/*
 * Shows one VideoItem as a row on the expert detail list: cover, title, duration, view count and
 * up to three category tags. Tapping the cover opens a fullscreen video screen. onViewCreated
 * looks up the child views and onHolderCreated attaches the click listener once per holder. onBind
 * then refreshes every field for each item it is given. When the cover is clicked, the listener
 * asks the holder for its current item instead of keeping one from creation time.
 */
package com.baidu.consult.user.expert.detail;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.intent.video.FullscreenVideoActivityConfig;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.user.item.VideoItem;
import com.baidu.iknow.core.util.TextHelper;
import com.baidu.iknow.core.util.ViewUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class ExpertVideoViewHolder extends ItemBinder<VideoItem> {
    private CustomImageView coverImage;
    private TextView titleView;
    private TextView seenCountView;
    private TextView durationView;
    private LinearLayout tagsLayout;
    private TextView[] tagViews;
    /**
     * Index i here pairs with tagViews[i] and with category i of the bound video. Only as many
     * categories as there are ids can be shown, so any beyond the third are dropped.
     */
    private int[] tagIds = {
            ResourceIds.id.tv_tag1,
            ResourceIds.id.tv_tag2,
            ResourceIds.id.tv_tag3,
    };

    public ExpertVideoViewHolder() {
        super(ResourceIds.layout.item_expert_detail_video);
    }

    @Override
    protected void onViewCreated(Context context, View itemView) {
        coverImage = (CustomImageView) itemView.findViewById(ResourceIds.id.video_cover);
        titleView = (TextView) itemView.findViewById(ResourceIds.id.video_title);
        seenCountView = (TextView) itemView.findViewById(ResourceIds.id.video_seen_count);
        durationView = (TextView) itemView.findViewById(ResourceIds.id.video_duration);
        tagsLayout = (LinearLayout) itemView.findViewById(ResourceIds.id.tags);
        // The array length comes from tagIds, so the loop in onBind covers exactly the tag views
        // that exist.
        tagViews = new TextView[tagIds.length];
        for (int i = 0; i < tagIds.length; i++) {
            tagViews[i] = (TextView) itemView.findViewById(tagIds[i]);
        }
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        ViewUtils.setRatioHeight(coverImage, AppEnvironment.dpToPx(30.0F));
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoItem item = getItem(holder);
                IntentManager.launch(FullscreenVideoActivityConfig.createConfig(
                        context, item.video.link, item.video.videoId));
                // The count is raised on the model object itself and the text is updated at once.
                // A later onBind of the same item therefore still shows the higher value without a
                // reload.
                item.video.viewCount++;
                seenCountView.setText(String.valueOf(item.video.viewCount));
            }
        });
    }

    @Override
    protected void onBind(Context context, VideoItem model, int position) {
        coverImage.url(model.video.cover);
        titleView.setText(model.video.title);
        durationView.setText(TextHelper.formatDuration(model.video.duration));
        seenCountView.setText(String.valueOf(model.video.viewCount));
        // An empty list hides the whole tag row. categoryNames must not be null here.
        if (model.video.categoryNames.isEmpty()) {
            tagsLayout.setVisibility(View.GONE);
        } else {
            tagsLayout.setVisibility(View.VISIBLE);
            // Every tag view's visibility is set on each bind because row views are reused. With
            // two category names, views 0 and 1 show them and view 2 is hidden. With five, only
            // the first three appear.
            for (int i = 0; i < tagViews.length; i++) {
                if (i >= model.video.categoryNames.size()) {
                    tagViews[i].setVisibility(View.GONE);
                } else {
                    tagViews[i].setVisibility(View.VISIBLE);
                    tagViews[i].setText(model.video.categoryNames.get(i).cName);
                }
            }
        }
    }
}
