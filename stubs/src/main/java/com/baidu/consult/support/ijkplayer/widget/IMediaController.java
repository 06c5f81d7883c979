// Stand-in for ijkplayer's sample widget IMediaController (not served by Maven Central): what
// IjkVideoView asks of a media controller.
package com.baidu.consult.support.ijkplayer.widget;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {

    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();
}
