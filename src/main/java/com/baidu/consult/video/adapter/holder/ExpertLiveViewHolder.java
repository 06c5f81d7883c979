/*
 * Binds an expert's live-room entry. Cover, title, viewer count and duration are read from the
 * item's LiveRoomDetail on each bind. Two listeners are attached once per holder and report
 * through EventExpertLiveListAction: the delete button asks listeners to remove the entry, and a
 * tap elsewhere on the row asks them to open it. Both look up the item at tap time, so recycled
 * rows report their current item.
 */
package com.baidu.consult.video.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.video.R;
import com.baidu.consult.video.adapter.item.ExpertLiveItem;
import com.baidu.consult.video.event.EventExpertLiveListAction;
import com.baidu.iknow.core.util.ViewUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class ExpertLiveViewHolder extends ItemBinder<ExpertLiveItem> {

    private CustomImageView coverView;
    private TextView titleView;
    private TextView viewCountView;
    private TextView durationView;
    private TextView deleteButton;

    public ExpertLiveViewHolder() {
        super(R.layout.item_expert_live_item);
    }

    @Override
    protected void onViewCreated(Context context, View itemView) {
        coverView = itemView.findViewById(R.id.expert_live_cover);
        titleView = itemView.findViewById(R.id.expert_live_title);
        viewCountView = itemView.findViewById(R.id.expert_live_view_count);
        durationView = itemView.findViewById(R.id.expert_live_duration);
        deleteButton = itemView.findViewById(R.id.expert_live_delete_btn);
    }

    @Override
    protected void onHolderCreated(Context context, final ItemViewHolder holder) {
        // Sized once per holder rather than per bind, since the call takes only the view and not
        // the item.
        ViewUtils.setDefaultRatioHeight(coverView);

        // Android hands a tap on this button to the button alone, so it does not also fire the row
        // listener below.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBindingLocator.getNotifyAll(EventExpertLiveListAction.class)
                        .onDeleteExpertLive(getItem(holder));
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBindingLocator.getNotifyAll(EventExpertLiveListAction.class)
                        .onEnterExpertLive(getItem(holder));
            }
        });
    }

    @Override
    protected void onBind(Context context, ExpertLiveItem item, int position) {
        coverView.url(item.liveRoom.coverSrc);
        titleView.setText(item.liveRoom.title);
        // Converted to text first; an int passed straight to setText would be read as a resource
        // id.
        viewCountView.setText(String.valueOf(item.liveRoom.viewerCnt));
        durationView.setText(item.liveRoom.duration);
    }

}
