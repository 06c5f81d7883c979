/*
 * The chat screen of one order. onCreate builds the list, the text input and the voice button,
 * creates the recorder and a ChatMessageManager for orderId, and asks the manager for the first
 * messages. The manager calls back onInitMsgReceive, onNoticeMsgReceive, onMsgSend and
 * setHasOlderChat; no sending, recording or paging back happens until onInitMsgReceive sets
 * initialized. Holding the voice button drives the RecordController, whose callbacks update
 * VoiceRecordView and pass the finished file to the manager. InnerHandler turns row taps into
 * playback through one MediaPlayer, which it shares with stopPlaying.
 */
package com.baidu.consult.order.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.order.R;
import com.baidu.consult.order.event.EventChatItem;
import com.baidu.consult.order.manager.ChatMessageManager;
import com.baidu.consult.order.message.base.Message2;
import com.baidu.consult.order.message.base.VoiceMessage;
import com.baidu.consult.order.view.VoiceRecordView;
import com.baidu.consult.order.voice.AmrRecordController;
import com.baidu.consult.order.voice.RecordController;
import com.baidu.consult.order.voice.VoiceRecordChangedListener;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import java.io.File;
import java.util.List;

/**
 * 订单聊天: text and voice messages with the other side of an order. ChatMessageManager loads,
 * sends and stores the messages (ChatDatabaseHelper); this screen shows them, takes text and holds
 * the voice recorder (AmrRecordController) while the voice button is pressed.
 */
public class ChatRoomActivity extends KsTitleActivity implements VoiceRecordChangedListener {

    // Filled in by ChatRoomActivityExtraInjector
    String title;
    /**
     * Read once, when the manager is built in onCreate.
     */
    String orderId;
    String toUid;
    int status;
    int orderStage;

    private ChatMessageManager manager;

    private EditText inputEdit;

    private Button voiceButton;

    private VoiceRecordView voiceRecordView;

    private RecordController recordController;

    /**
     * Starts true so that the first pull can ask for older pages; setHasOlderChat turns it off.
     */
    private boolean hasOlderChat = true;

    /** Set once the first page of messages is shown; sending waits for it. */
    boolean initialized;

    /**
     * At most one player exists at a time; stopPlaying releases it and sets it to null before a
     * new one is made.
     */
    private MediaPlayer player;

    /**
     * The message whose row is marked as playing; InnerHandler compares against it by identity to
     * toggle playback.
     */
    private VoiceMessage playingMessage;

    /** A finger moved this far up from the voice button cancels the recording. */
    private static final int CANCEL_DISTANCE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        mTitleBar.setTitle(title == null ? "" : title);

        mCustomRecyclerView = (CustomRecyclerView) findViewById(R.id.chat_room_crv);
        mAdapter = new MultiTypeAdapter(this);
        mCustomRecyclerView.setAdapter(mAdapter);
        mCustomRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull before the first page has arrived, or after the oldest page, only ends
                // the refresh spinner.
                if (initialized && hasOlderChat) {
                    manager.loadOlderMessages();
                } else {
                    mCustomRecyclerView.setRefreshing(false);
                }
            }
        });

        inputEdit = (EditText) findViewById(R.id.chat_room_input_et);
        findViewById(R.id.chat_room_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        voiceRecordView = (VoiceRecordView) findViewById(R.id.chat_room_voice_record_view);
        voiceRecordView.setVisibility(View.GONE);
        voiceButton = (Button) findViewById(R.id.chat_room_voice_btn);
        voiceButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onVoiceTouch(event);
            }
        });

        // One AmrRecordController per screen; this activity listens to it until onDestroy.
        recordController = new AmrRecordController();
        recordController.addListener(this);

        manager = new ChatMessageManager(this, orderId);
        // Asynchronous; onInitMsgReceive runs when the first page arrives.
        manager.loadInitialMessages();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed first, so this screen stops taking record callbacks before the
        // recording is cancelled.
        recordController.removeListener(this);
        recordController.cancelRecord();
        stopPlaying();
        super.onDestroy();
    }

    public String getFromUid() {
        UserDetail detail = AccountManager.getInstance().getUserDetail();
        // Returns null when the account has no user detail.
        return detail == null ? null : detail.userId;
    }

    public String getToUserId() {
        return toUid;
    }

    public String getOrderId() {
        return orderId;
    }

    private void sendText() {
        String content = inputEdit.getText().toString();
        // Input that is blank or only spaces is ignored, but other text is sent untrimmed, so "
        // hi " goes out with its spaces.
        if (!initialized || TextUtils.isEmpty(content.trim())) {
            return;
        }
        manager.sendTextMessage(content);
        inputEdit.setText("");
    }

    public void onInitMsgReceive(List<Item> messages) {
        // Unblocks sending, recording and paging; the first page replaces whatever was shown.
        initialized = true;
        refreshDataSet(messages);
        mCustomRecyclerView.scrollToEnd();
    }

    public void onNoticeMsgReceive(List<Item> messages) {
        appendDataSet(messages);
        mCustomRecyclerView.scrollToEnd();
    }

    public void onMsgSend(Message2 message) {
        // A sent message is shown at once at the end of the list.
        mAdapter.addItem(message);
        mCustomRecyclerView.scrollToEnd();
    }

    public void setHasOlderChat(boolean hasOlderChat) {
        this.hasOlderChat = hasOlderChat;
    }

    private boolean onVoiceTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Before the first page arrives nothing is recorded and the touch is declined; a
                // failed startRecord declines it too.
                if (!initialized) {
                    return false;
                }
                voiceRecordView.resetCancelStatus();
                // Files go in the voice_record folder of the cache dir and are named from the
                // clock in milliseconds, so each press gets a new file.
                File dir = new File(getCacheDir(), "voice_record");
                if (!recordController.startRecord(0, dir.getAbsolutePath(),
                        "record_" + System.currentTimeMillis())) {
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // getY is in pixels relative to the button's top, so a finger at y = -150 sets the
                // cancel state, and moving back to y = -50 clears it and resets the record status.
                if (event.getY() < -CANCEL_DISTANCE) {
                    voiceRecordView.setCancelStatus();
                } else if (voiceRecordView.isVoiceCancel()) {
                    voiceRecordView.setRecordStatus(0);
                    voiceRecordView.resetCancelStatus();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger in the cancel state throws the recording away; otherwise the
                // recording stops and onRecordFinished delivers the file.
                if (voiceRecordView.isVoiceCancel()) {
                    recordController.cancelRecord();
                    voiceRecordView.setVisibility(View.GONE);
                } else {
                    recordController.stopRecord(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // The gesture was taken away, so the recording is dropped whatever its state.
                recordController.cancelRecord();
                voiceRecordView.setVisibility(View.GONE);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onRecordStarted(int startDelay) {
        voiceRecordView.setVisibility(View.VISIBLE);
        voiceRecordView.setRecordStatus(0);
    }

    @Override
    public void onRecordProgress(int currentRecordedDuration, int maxRecordingDuration) {
        // Progress is ignored in the cancel state; otherwise, when onRecording returns false, the
        // recording is stopped early.
        if (!voiceRecordView.isVoiceCancel()
                && !voiceRecordView.onRecording(maxRecordingDuration, currentRecordedDuration)) {
            recordController.stopRecord(0);
        }
    }

    @Override
    public void onRecordFinished(int finalSDuration, File record, int maxRecordingAmple,
                                 boolean recordTimeout) {
        // On timeout the view shows its timeout state instead of hiding.
        if (recordTimeout) {
            voiceRecordView.setTimeout();
        } else {
            voiceRecordView.setVisibility(View.GONE);
        }
        // A recording that finishes while the cancel state is on is not sent. finalSDuration is in
        // whole seconds, so 7 becomes 7000 below.
        if (voiceRecordView.isVoiceCancel()) {
            return;
        }
        // audioTime is kept in milliseconds, as the chat rows show it.
        manager.sendVoiceMessage(record, finalSDuration * 1000);
    }

    @Override
    public void onRecordCancelled() {
        voiceRecordView.setVisibility(View.GONE);
    }

    @Override
    public void onRecordError(ErrorType type) {
        // A recording that is too short lets the view show its own notice; any other error hides
        // the view and shows a toast.
        if (type == ErrorType.TOO_SHORT_FAILED) {
            voiceRecordView.onVoiceTooShort();
        } else {
            voiceRecordView.setVisibility(View.GONE);
            showToast("\u5f55\u97f3\u5931\u8d25");
        }
    }

    /**
     * Plays a voice message whose file is on this device; the row shows it playing until the
     * player ends.
     */
    public void playVoiceItem(final VoiceMessage message) {
        // Any current playback is stopped first, so only one message plays and only one row is
        // marked at a time.
        stopPlaying();
        File file = manager.getVoiceFile(message);
        // A file that is missing on the device is ignored here; InnerHandler sends messages that
        // are not downloaded to the manager instead.
        if (file == null || !file.exists()) {
            return;
        }
        playingMessage = message;
        // The value 1 marks the row as playing until stopPlaying sets it back to 0.
        message.playStatus = 1;
        onDataChange();
        try {
            player = new MediaPlayer();
            player.setDataSource(file.getAbsolutePath());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlaying();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            // If any step of setup or start fails, the player is released and the row is unmarked.
            stopPlaying();
        }
    }

    private void stopPlaying() {
        if (player != null) {
            try {
                // release can throw on a player in a bad state; the player is dropped either way.
                player.release();
            } catch (RuntimeException ignored) {
            }
            player = null;
        }
        if (playingMessage != null) {
            playingMessage.playStatus = 0;
            playingMessage = null;
            // The list is redrawn only when a row was marked, so calling this with nothing playing
            // does no UI work.
            onDataChange();
        }
    }

    /**
     * Receives events from the chat rows and maps them to playback, retry and stop.
     */
    public class InnerHandler extends EventHandler implements EventChatItem {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onVoiceItemClk(VoiceMessage message) {
            // Tapping the row that is playing stops it; tapping another row switches playback to
            // that row.
            if (message == playingMessage) {
                stopPlaying();
            } else if (manager.isVoiceDownloaded(message)) {
                playVoiceItem(message);
            } else if (message.item.status != 1) {
                manager.playVoice(message);
            }
        }

        @Override
        public void onMsgItemRetry(Message2 message) {
            manager.resendMessage(message);
        }

        @Override
        public void onVoiceItemLongClk(VoiceMessage message) {
            // A long press stops playback only when it lands on the row that is playing.
            if (message == playingMessage) {
                stopPlaying();
            }
        }
    }

    @Override
    public EventHandler getEventHandler() {
        // A new handler is made on each call, bound to this activity.
        return new InnerHandler(this);
    }
}
