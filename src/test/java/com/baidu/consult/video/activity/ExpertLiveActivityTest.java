/*
 * Tests a live room screen from both sides. setUp registers the activity's extra injector, signs
 * in the host and stores a LiveRoom with status 10 that begins now. open() builds
 * ExpertLiveActivity from its config intent and makes it visible. member() joins the same room's
 * studio conversation through the IM SDK as a second party. The viewer test uses it to send a
 * comment into the room, and the host test uses it to listen for the host's comment going out.
 * Both tests then look for the comment text in the room's message list on screen.
 */
package com.baidu.consult.video.activity;

import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.baidu.android.imsdk.BIMConversation;
import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.ISendMessageStatusListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.android.imsdk.mcast.ILiveMsgReceiveListener;
import com.baidu.consult.backend.Store;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.core.intent.video.ExpertLiveActivityConfig;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.video.R;
import com.baidu.consult.video.VideoTestSupport;
import com.baidu.consult.video.model.LiveCommentMsg;
import com.baidu.iknow.yap.core.ExtraInjectorRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A live room: a viewer sees the stream play with a viewer's controls and the room's comments
 * arrive; the host's comment shows in the host's list and goes out to the room.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertLiveActivityTest {

    /**
     * The signed-in host, whose uid owns the room.
     */
    private Store.User expert;
    private Store.LiveRoom room;

    @Before
    public void setUp() {
        VideoTestSupport.startApp();
        // The injector is registered for ExpertLiveActivity before any screen is built from an
        // intent.
        ExtraInjectorRegistry.getInstance().register(ExpertLiveActivity.class, new ExpertLiveActivityExtraInjector());
        // Signs in with true. The viewer test signs in again with false before opening the screen.
        expert = OrderTestSupport.signIn("live-host", true);
        room = new Store.LiveRoom();
        room.id = OrderTestSupport.store().nextId();
        room.expertUid = expert.uid;
        room.title = "周末答疑";
        // The room is kept with status 10 and a begin time of now.
        room.status = 10;
        room.beginTime = Store.now();
        // The room is put in the store before any screen opens, so the screen finds it by id.
        OrderTestSupport.store().rooms.put(room.id, room);
    }

    private ExpertLiveActivity open() {
        Intent intent = ExpertLiveActivityConfig.createConfig(RuntimeEnvironment.getApplication(), room.id)
                .getIntent();
        // setClass pins the intent's component to ExpertLiveActivity, whatever the config intent
        // named.
        intent.setClass(RuntimeEnvironment.getApplication(), ExpertLiveActivity.class);
        // visible() attaches the window, which the visibility checks and getWindow lookups rely
        // on.
        return Robolectric.buildActivity(ExpertLiveActivity.class, intent).setup().visible().get();
    }

    /** The room's message list (the list inside the subtitle view). */
    private static RecyclerView messages(View root) {
        // The root is checked first, then children in order, so the first RecyclerView met wins.
        // null comes back if there is none, and texts() would then throw.
        if (root instanceof RecyclerView) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = messages(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (Object item : ((RecyclerAdapter) list.getAdapter()).getItems()) {
            // Every item must be a LiveCommentMsg, or the cast throws ClassCastException. Only the
            // msg text is collected.
            out.add(((LiveCommentMsg) item).msg);
        }
        return out;
    }

    /** Another member of the room's studio, as the IM service connects it. */
    private BIMConversation member(ILiveMsgReceiveListener listener) {
        // The same room id and STUDIO category as the screen, so messages pass between this
        // conversation and the screen's. The empty string and 0 are passed as they stand.
        BIMConversation conversation = BIMManager.getConversation(room.id, BIMManager.CATEGORY.STUDIO, "", 0);
        // The listener may be null when the member only sends.
        conversation.registerLiveMsgReceiveListener(listener);
        // beginWithCompletion is called with a null callback.
        conversation.beginWithCompletion(null);
        return conversation;
    }

    @Test
    public void viewerSeesTheStreamAndTheRoomsComments() throws Exception {
        // Signing in with false here replaces the host sign-in from setUp before the screen opens.
        OrderTestSupport.signIn("live-viewer", false);
        final ExpertLiveActivity activity = open();
        // The stream is shown once the video view exists and is VISIBLE.
        waitFor("the stream", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.ijk_video_view) != null
                        && activity.findViewById(R.id.ijk_video_view).getVisibility() == View.VISIBLE;
            }
        });
        // Once the stream is shown, the loading bar is expected to be GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.expert_live_loading_bar).getVisibility());
        // A viewer's controls: report the room, no admin's close button.
        assertEquals(View.VISIBLE, activity.infoPageView.findViewById(R.id.live_accuse_btn).getVisibility());
        assertEquals(View.GONE, activity.infoPageView.findViewById(R.id.live_close_btn).getVisibility());

        // The comment goes out as JSON text: msgType 1 plus a data object with userId, userName,
        // msg and msgKey.
        JSONObject data = new JSONObject().put("userId", expert.uid).put("userName", "主持人")
                .put("msg", "欢迎来到直播间").put("msgKey", "k-1");
        TextMsg text = new TextMsg();
        text.setText(new JSONObject().put("msgType", 1).put("data", data).toString());
        // The send callbacks are left empty. Arrival is checked on the screen's list instead.
        member(null).sendMessage(text, new ISendMessageStatusListener() {
            @Override
            public void onSendStatus(int status, ChatMsg msg) {
            }

            @Override
            public void onSendProgress(int progress, ChatMsg msg) {
            }
        });
        // The message list sits inside the live_subtitle view on infoPageView, so it is found by
        // searching that subtree.
        final RecyclerView list = messages(activity.infoPageView.findViewById(R.id.live_subtitle));
        waitFor("the comment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list).contains("欢迎来到直播间");
            }
        });
    }

    @Test
    public void hostsCommentShowsAndGoesOutToTheRoom() {
        final ExpertLiveActivity activity = open();
        // Collects the msg field of every message the second member receives.
        final List<String> heard = new ArrayList<>();
        // The start button becoming VISIBLE is taken as the sign that the room has loaded before
        // anyone joins.
        waitFor("the room", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.expert_live_start_btn).getVisibility() == View.VISIBLE;
            }
        });
        member(new ILiveMsgReceiveListener() {
            @Override
            public void onReceiveMessage(int status, String msgs) {
                try {
                    JSONArray array = new JSONArray(msgs);
                    // msgs is a JSON array, and only its first element is read. Its content string
                    // is JSON, whose text string is JSON again, whose data.msg is the comment. Any
                    // parse failure becomes an AssertionError.
                    JSONObject content = new JSONObject(array.getJSONObject(0).getString("content"));
                    heard.add(new JSONObject(content.getString("text")).getJSONObject("data").getString("msg"));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });

        // The comment button must open the comment panel before the editor and send button are
        // used.
        activity.infoPageView.findViewById(R.id.live_comment_btn).performClick();
        assertEquals(View.VISIBLE, activity.infoPageView.findViewById(R.id.live_comment_panel).getVisibility());
        ((EditText) activity.infoPageView.findViewById(R.id.live_comment_editor)).setText("大家好，开始答疑");
        activity.infoPageView.findViewById(R.id.live_comment_send_btn).performClick();

        final RecyclerView list = messages(activity.infoPageView.findViewById(R.id.live_subtitle));
        waitFor("the comment out in the room", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return heard.contains("大家好，开始答疑");
            }
        });
        waitFor("the comment in the host's list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(list).contains("大家好，开始答疑");
            }
        });
        // After sending, the editor is expected to be cleared.
        assertTrue(((EditText) activity.infoPageView.findViewById(R.id.live_comment_editor)).getText().length() == 0);
    }
}
