/*
 * Shows one live or recorded video card for an expert: cover, title, duration, viewer count and a
 * status icon. Views are cached in onViewCreated, and a single per-holder click listener set in
 * onHolderCreated launches the live room screen for the item currently bound. onBind refreshes the
 * fields from the LiveRoomItem.
 */
package com.baidu.consult.user.expert.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.intent.IntentConfig;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.intent.video.ExpertLiveActivityConfig;
import com.baidu.consult.home.R;
import com.baidu.consult.user.item.LiveRoomItem;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class ExpertLiveViewHolder extends ItemBinder<LiveRoomItem> {
    private CustomImageView coverView;
    private TextView titleView;
    private TextView viewCountView;
    private TextView durationView;
    private ImageView iconView;

    public ExpertLiveViewHolder() {
        super(R.layout.item_expert_detail_live);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        coverView = (CustomImageView) view.findViewById(R.id.video_cover);
        titleView = (TextView) view.findViewById(R.id.video_title);
        viewCountView = (TextView) view.findViewById(R.id.video_seen_count);
        durationView = (TextView) view.findViewById(R.id.video_duration);
        iconView = (ImageView) view.findViewById(R.id.video_icon);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looking up the item on click, rather than capturing it, keeps the launch in step
                // with whichever room the recycled holder now shows.
                LiveRoomItem item = getItem(holder);
                IntentConfig config = ExpertLiveActivityConfig.createConfig(context, item.liveRoom);
                IntentManager.launch(config);
            }
        });
    }

    @Override
    protected void onBind(Context context, LiveRoomItem item, int position) {
        coverView.url(item.liveRoom.coverSrc);
        titleView.setText(item.liveRoom.title);
        // The duration is set exactly as given, so its display format comes from the model.
        // viewerCnt is turned into plain decimal text.
        durationView.setText(item.liveRoom.duration);
        viewCountView.setText(String.valueOf(item.liveRoom.viewerCnt));

        // Only status 20 gets the play icon. Every other status value, including unknown ones,
        // gets the ongoing icon.
        if (item.liveRoom.status == 20) {
            iconView.setImageResource(R.drawable.ic_expert_video_list_play);
        } else {
            iconView.setImageResource(R.drawable.ic_expert_live_ongoing);
        }
    }
}
