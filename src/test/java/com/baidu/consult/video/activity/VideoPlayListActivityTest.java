/*
 * Opens the play list and uses looper time to check that playback moves from one row to the next.
 * The helper reads a row's player through its view holder. After five simulated seconds the first
 * video has ended: its item is marked to restart at position 0 and the second row holds a player.
 */
package com.baidu.consult.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.video.R;
import com.baidu.consult.video.VideoTestSupport;
import com.baidu.consult.video.adapter.item.VideoPlayItem;
import com.baidu.consult.video.player.VideoExoPlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The play list plays the row in view, and at a video's end moves on to the next row. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayListActivityTest {

    /**
     * Returns null when the row at that position has no bound view holder, which happens when the
     * row is not laid out.
     */
    private static VideoExoPlayerView player(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : (VideoExoPlayerView) holder.itemView.findViewById(R.id.video_player);
    }

    @Test
    public void playsTheChosenRowThenTheNext() {
        VideoTestSupport.startApp();
        VideoPlayListActivity activity = Robolectric.buildActivity(VideoPlayListActivity.class).setup().visible()
                .get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        RecyclerAdapter adapter = (RecyclerAdapter) list.getAdapter();
        // The list starts with ten items.
        assertEquals(10, adapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        // After one idle, the row in view, row 0, already has a player attached.
        assertNotNull(player(list, 0).getPlayer());

        // Five seconds of looper time take the first video to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(((VideoPlayItem) adapter.getItems().get(0)).restart);
        assertNotNull(player(list, 1).getPlayer());
        // The finished item is flagged to restart and its position is back at 0, so scrolling back
        // plays it from the start.
        assertEquals(0, ((VideoPlayItem) adapter.getItems().get(0)).position);
    }
}
