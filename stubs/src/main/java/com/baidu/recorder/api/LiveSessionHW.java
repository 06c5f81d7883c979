// Stand-in for the video recorder SDK's LiveSessionHW (com.baidu.recorder, not served by Maven
// Central): the hardware-encoder session; see LiveSession.
package com.baidu.recorder.api;

import android.content.Context;

public class LiveSessionHW extends LiveSession {

    public LiveSessionHW(Context context, LiveConfig config) {
        super(context, config);
    }
}
