/*
 * Binds one grid cell of the video list: thumbnail and selection checkbox. A click toggles the
 * checkbox at once and broadcasts the cell's adapter position as an EventVideoSelect event.
 * VideoListActivity's handler uses that position to update the selection flags and rebind all
 * cells.
 */
package com.baidu.consult.video;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.R;
import com.baidu.iknow.core.widget.ConsultImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class VideoItemViewHolder extends ItemBinder<VideoItem> {
    private ConsultImageView thumbView;
    private CheckBox checkBox;
    public VideoItemViewHolder() {
        super(R.layout.item_video_list);
    }
    @Override
    protected void onViewCreated(Context context, View view) {
        thumbView=(ConsultImageView)view.findViewById(R.id.im_video);
        checkBox=(CheckBox)view.findViewById(R.id.ch_video_select);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 is RecyclerView's NO_POSITION, returned while the holder has no settled
                // position; no event is sent then.
                if(holder.getAdapterPosition()==-1){
                    return;
                }
                // The immediate toggle gives feedback before the list rebinds from the item's
                // selected flag.
                if(checkBox.isChecked()){
                    checkBox.setChecked(false);
                }else{
                    checkBox.setChecked(true);
                }
                VideoItem item=(VideoItem)getItem(holder);
                // The position is read again here, and the activity uses it as an index into its
                // videos list.
                EventBindingLocator.getNotifyAll(EventVideoSelect.class).onLocalVideoSelected(holder.getAdapterPosition());
            }
        });
    }

    @Override
    protected void onBind(Context context, VideoItem item, int position) {
        thumbView.setImageBitmap(item.video.thumbnail);
        // The checkbox follows the model flag, so the click-time toggle is overwritten on the next
        // rebind.
        checkBox.setChecked(item.selected);
    }
}
