/*
 * Android Handler that maps each live room message's integer code to the matching receive method
 * on one ExpertLiveActivity, casting msg.obj to that code's message type. The no-argument Handler
 * constructor binds to the Looper of the creating thread, so dispatch runs on that thread.
 */
package com.baidu.consult.video.message;

import android.os.Handler;
import android.os.Message;

import com.baidu.consult.video.activity.ExpertLiveActivity;
import com.baidu.consult.video.model.LiveAdminMsg;
import com.baidu.consult.video.model.LiveCommentMsg;
import com.baidu.consult.video.model.LiveDelCommentMsg;
import com.baidu.consult.video.model.LiveMuteUserMsg;
import com.baidu.consult.video.model.LivePauseMsg;
import com.baidu.consult.video.model.LiveResumeMsg;
import com.baidu.consult.video.model.LiveStreamCloseMsg;
import com.baidu.consult.video.model.LiveStreamStartMsg;
import com.baidu.consult.video.model.LiveViewerInfoMsg;

/**
 * Dispatches live room messages to the activity according to the message type code.
 */
public class LiveMessageHandler extends Handler {
    /**
     * The single activity that gets every dispatched message.
     */
    private final ExpertLiveActivity activity;

    public LiveMessageHandler(ExpertLiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Codes 1 to 9 each expect msg.obj to be the model class passed on in that case; any other
        // object type makes the cast throw ClassCastException.
        switch (msg.what) {
            case 1:
                activity.receiveCommentMsg((LiveCommentMsg) msg.obj);
                break;
            case 2:
                activity.receiveAdminMsg((LiveAdminMsg) msg.obj);
                break;
            case 3:
                activity.receiveViewerInfoMsg((LiveViewerInfoMsg) msg.obj);
                break;
            case 4:
                activity.receiveDelCommentMsg((LiveDelCommentMsg) msg.obj);
                break;
            case 5:
                activity.receiveMuteUserMsg((LiveMuteUserMsg) msg.obj);
                break;
            case 6:
                activity.receiveStreamStartMsg((LiveStreamStartMsg) msg.obj);
                break;
            case 7:
                activity.receiveStreamCloseMsg((LiveStreamCloseMsg) msg.obj);
                break;
            case 8:
                activity.receiveLivePauseMsg((LivePauseMsg) msg.obj);
                break;
            case 9:
                activity.receiveLiveResumeMsg((LiveResumeMsg) msg.obj);
                break;
            // Any unknown code is silently ignored.
            default:
                break;
        }
    }
}
