/*
 * Tests the expert's live room list and deleting a room from it. Two rooms are stored for the
 * signed-in expert, and the list screen is opened and waited on until it shows both. Row 1, which
 * shows the status-20 room's title, is deleted through the confirmation dialog. The test then
 * waits for the store to drop that room and checks that the list shrinks to one.
 */
package com.baidu.consult.video.activity;

import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static com.baidu.consult.video.VideoTestSupport.row;
import static com.baidu.consult.video.VideoTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.backend.Store;
import com.baidu.consult.core.intent.video.ExpertLiveListActivityConfig;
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

/** The expert's live rooms: the ongoing one can be entered, a finished one deleted. */
@RunWith(RobolectricTestRunner.class)
public class ExpertLiveListActivityTest {

    /**
     * Stores a room for the expert under a fresh id from the store, with a begin time 60000 ms
     * before now. Rooms are put in the store before the screen opens, so the first fetch sees
     * them.
     */
    private static Store.LiveRoom room(Store.User expert, String title, int status) {
        Store.LiveRoom room = new Store.LiveRoom();
        room.id = OrderTestSupport.store().nextId();
        room.expertUid = expert.uid;
        room.title = title;
        room.status = status;
        room.beginTime = Store.now() - 60000;
        OrderTestSupport.store().rooms.put(room.id, room);
        return room;
    }

    @Test
    public void listsTheRoomsAndDeletesAFinishedOne() {
        // There is no @Before here, so the start steps run inside the test.
        VideoTestSupport.startApp();
        Store.User expert = OrderTestSupport.signIn("live-list-expert", true);
        // The status-20 room is kept so its id can be checked in the store after the delete.
        final Store.LiveRoom finished = room(expert, "上周的直播", 20);
        room(expert, "正在直播", 10);

        Intent intent = ExpertLiveListActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent();
        // setClass pins the component to ExpertLiveListActivity.
        intent.setClass(RuntimeEnvironment.getApplication(), ExpertLiveListActivity.class);
        ExpertLiveListActivity activity = Robolectric.buildActivity(ExpertLiveListActivity.class, intent)
                .setup().visible().get();
        final CustomRecyclerView list = (CustomRecyclerView) activity.findViewById(R.id.recycler_view);
        waitFor("the rooms", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        // The expert_live_record view is expected to be VISIBLE on this screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.expert_live_record).getVisibility());

        // Newest first: the ongoing room, then the finished one.
        View finishedRow = row(list.getRecycler(), 1);
        assertEquals("上周的直播", ((TextView) finishedRow.findViewById(R.id.expert_live_title)).getText().toString());
        // The delete button only brings up a confirmation; nothing is removed until the dialog's
        // button is pressed.
        finishedRow.findViewById(R.id.expert_live_delete_btn).performClick();
        waitFor("the confirmation", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The dialog may be shown asynchronously, so both its presence and isShowing are
                // waited on.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // withText searches the dialog's decor view for the button by its label. A missing label
        // gives null and a NullPointerException.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor("the delete", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The delete is judged on the backend store, not on the screen.
                return !OrderTestSupport.store().rooms.containsKey(finished.id);
            }
        });
        // After the store drops the room, the list must show only the other room.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
