/*
 * Binds one album row: cover image, folder name and number of videos. Views are looked up once in
 * onViewCreated and reused by onBind. The click listener set for each holder opens
 * VideoListActivity with the row's VideoAlbum parcelled in the "videos" extra, and the album
 * screen relays the result.
 */
package com.baidu.consult.video;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.R;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.widget.ConsultImageView;

public class VideoAlbumViewHolder extends ItemBinder<VideoAlbumItem> {
    private ConsultImageView thumbView;
    private TextView nameView;
    private TextView countView;

    public VideoAlbumViewHolder() {
        super(R.layout.item_video_album);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        thumbView = (ConsultImageView) view.findViewById(R.id.im_video_album);
        nameView = (TextView) view.findViewById(R.id.tv_video_album_name);
        countView = (TextView) view.findViewById(R.id.tv_video_album_num);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read at click time, so a recycled holder opens the album it
                // currently shows.
                VideoAlbumItem item = (VideoAlbumItem) getItem(holder);
                Intent intent = new Intent(context, VideoListActivity.class);
                intent.putExtra("videos", item.album);
                ((KsBaseActivity) context).startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onBind(Context context, VideoAlbumItem item, int position) {
        // thumbnail stays null until generateThumbnails fills it and the row is rebound through
        // onThumbLoaded.
        if (item.album.thumbnail != null) {
            thumbView.setImageBitmap(item.album.thumbnail);
        }
        nameView.setText(item.album.name);
        // Count is the number of paths, e.g. five videos show "5".
        countView.setText(item.album.paths.size() + "");
    }
}
