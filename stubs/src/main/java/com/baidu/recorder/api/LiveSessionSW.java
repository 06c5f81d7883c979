// Stand-in for the video recorder SDK's LiveSessionSW (com.baidu.recorder, not served by Maven
// Central): the software-encoder session; see LiveSession.
package com.baidu.recorder.api;

import android.content.Context;

public class LiveSessionSW extends LiveSession {

    public LiveSessionSW(Context context, LiveConfig config) {
        super(context, config);
    }
}
