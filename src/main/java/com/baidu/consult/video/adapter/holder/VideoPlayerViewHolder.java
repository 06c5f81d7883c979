/*
 * Holds a video player inside a list row and lets the caller start and stop playback; onBind does
 * nothing. Playback state lives on the VideoPlayItem. stopPlayback saves the position into the
 * item, or 0 when restart is set, and startPlayback resumes from it. Three cover views fade out
 * while playing and back in when stopped.
 */
package com.baidu.consult.video.adapter.holder;

import android.content.Context;
import android.view.View;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.video.R;
import com.baidu.consult.video.adapter.item.VideoPlayItem;
import com.baidu.consult.video.playback.PlayerManager;
import com.baidu.consult.video.player.VideoExoPlayerView;

public class VideoPlayerViewHolder extends ItemBinder<VideoPlayItem> {

    private VideoExoPlayerView playerView;
    private View titleCover;
    private View playerCover;
    private View descriptionCover;

    public VideoPlayerViewHolder() {
        super(R.layout.item_video_play);
    }

    @Override
    protected void onViewCreated(Context context, View itemView) {
        playerView = itemView.findViewById(R.id.video_player);
        titleCover = itemView.findViewById(R.id.video_title_cover);
        playerCover = itemView.findViewById(R.id.video_player_cover);
        descriptionCover = itemView.findViewById(R.id.video_description_cover);
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {

    }

    @Override
    protected void onBind(Context context, VideoPlayItem item, int index) {

    }

    public void startPlayback(PlayerManager playerManager, VideoPlayItem item) {
        // Only starts when no player is attached, so a repeated start while playing is ignored.
        if (playerView.getPlayer() == null) {
            // Example: restart set while playing, then stop stores 0, then the next start clears
            // the flag and plays from 0. The following stop saves the real position.
            if (item.restart) {
                item.restart = false;
            }

            titleCover.animate().alpha(0).start();
            playerCover.animate().alpha(0).start();
            descriptionCover.animate().alpha(0).start();

            playerView.play(playerManager, item.url, item.position);
        }
    }

    public void stopPlayback(PlayerManager playerManager, VideoPlayItem item) {
        // keep the current playback position unless the item should start over
        if (item.restart) {
            item.position = 0;
        } else {
            // Needs a player attached; the position is read before the release below.
            item.position = playerView.getPlayer().getCurrentPosition();
        }

        playerManager.release();
        playerView.setPlayer(null);

        titleCover.animate().alpha(1).start();
        playerCover.animate().alpha(1).start();
        descriptionCover.animate().alpha(1).start();
    }
}
