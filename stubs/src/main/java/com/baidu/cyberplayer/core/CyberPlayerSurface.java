// Stand-in for the player SDK's CyberPlayerSurface (com.baidu.cyberplayer, not served by Maven
// Central): the SurfaceView a player draws into; the stand-in core draws nothing on it.
package com.baidu.cyberplayer.core;

import android.content.Context;
import android.view.SurfaceView;

public class CyberPlayerSurface extends SurfaceView {

    public CyberPlayerSurface(Context context) {
        super(context);
    }
}
