/*
 * Builds the intent for a live room screen, either from a room id alone or from a full
 * LiveRoomDetail. Both forms put the room id under INPUT_ROOM_ID, so that key is filled either
 * way, and only the detail form adds the detail object.
 */
package com.baidu.consult.core.intent.video;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.LiveRoomDetail;

/**
 * 络课直播（根据roomId呼起）
 */
public class ExpertLiveActivityConfig extends IntentConfig {

    public static final String INPUT_ROOM_ID = "roomId";

    public static final String INPUT_ROOM_DETAIL = "roomDetail";

    public static final String INPUT_ROOM_BRIEF = "roomBrief";

    public ExpertLiveActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context,String roomId) {
        ExpertLiveActivityConfig config = new ExpertLiveActivityConfig(context);
        // The id is stored as given; a null roomId is put as null.
        config.getIntent().putExtra(INPUT_ROOM_ID, roomId);
        return config;
    }

    public static IntentConfig createConfig(Context context, LiveRoomDetail detail) {
        ExpertLiveActivityConfig config = new ExpertLiveActivityConfig(context);
        Intent intent = config.getIntent();
        // detail must be non-null. Its roomId is copied out so the id key is filled exactly as in
        // the id-only form.
        intent.putExtra(INPUT_ROOM_ID, detail.roomId);
        intent.putExtra(INPUT_ROOM_DETAIL,detail);
        return config;
    }
}
