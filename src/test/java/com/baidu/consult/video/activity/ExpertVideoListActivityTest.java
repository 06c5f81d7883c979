/*
 * Tests the expert's own video list. A Video owned by the signed-in expert is put in the store,
 * the list screen is opened, and the test waits for one row with that title. The row's delete
 * action brings up a confirmation dialog, and pressing its button must empty the list and remove
 * the video from the store.
 */
package com.baidu.consult.video.activity;

import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static com.baidu.consult.video.VideoTestSupport.row;
import static com.baidu.consult.video.VideoTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.consult.backend.Store;
import com.baidu.consult.core.intent.video.ExpertVideoListActivityConfig;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.video.R;
import com.baidu.consult.video.VideoTestSupport;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The expert's own videos: listed from the backend, and one deleted after confirming. */
@RunWith(RobolectricTestRunner.class)
public class ExpertVideoListActivityTest {

    @Test
    public void listsAndDeletesTheExpertsVideo() {
        VideoTestSupport.startApp();
        // Signs in with true before the video is stored under this user's uid.
        Store.User expert = OrderTestSupport.signIn("video-list-expert", true);
        final Store.Video video = new Store.Video();
        video.id = OrderTestSupport.store().nextId();
        video.uid = expert.uid;
        video.title = "职场沟通的五个习惯";
        video.coverPid = "";
        // The video is stored before the screen opens, so the first fetch includes it.
        video.createTime = Store.now();
        OrderTestSupport.store().videos.put(video.id, video);

        Intent intent = ExpertVideoListActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent();
        // setClass pins the component to ExpertVideoListActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), ExpertVideoListActivity.class);
        ExpertVideoListActivity activity = Robolectric.buildActivity(ExpertVideoListActivity.class, intent)
                .setup().visible().get();
        final CustomRecyclerView list = (CustomRecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor("the video list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("职场沟通的五个习惯",
                ((TextView) row(list.getRecycler(), 0).findViewById(R.id.video_title)).getText().toString());

        // row() lays the list out again, so the delete action is clicked on a freshly bound row 0.
        row(list.getRecycler(), 0).findViewById(R.id.video_delete_action).performClick();
        waitFor("the confirmation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The dialog may be shown asynchronously, so both its presence and isShowing are
                // waited on.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        Dialog dialog = ShadowDialog.getLatestDialog();
        // withText returns null if the dialog has no view with this text, and the click then
        // throws.
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        waitFor("the delete", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait is on the adapter emptying. The store is checked once the list is
                // empty.
                return list.getAdapter().getItemCount() == 0;
            }
        });
        // The video's id must no longer be in the store.
        assertFalse(OrderTestSupport.store().videos.containsKey(video.id));
    }
}
