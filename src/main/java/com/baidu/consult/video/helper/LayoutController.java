package com.baidu.consult.video.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Watches the live room's window between start() and stop(): when the visible height shrinks by
 * more than a quarter of the root's height the soft keyboard is taken as shown, and when it grows
 * back as hidden; each change is told once to the listener. With a transparent status bar the
 * window is laid out under the status bar.
 */
public class LayoutController implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private final View root;
    private final boolean transparentStatusBar;
    private LiveLayoutListener listener;
    private boolean keyboardShown;
    private boolean started;

    public LayoutController(Activity activity, View contentView, boolean transparentStatusBar) {
        this.activity = activity;
        this.root = contentView;
        this.transparentStatusBar = transparentStatusBar;
    }

    public void setListener(LiveLayoutListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (transparentStatusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        int total = root.getRootView().getHeight();
        if (total == 0) {
            return;
        }
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        boolean shown = total - visible.bottom > total / 4;
        if (shown != keyboardShown) {
            keyboardShown = shown;
            if (listener != null) {
                if (shown) {
                    listener.onKeyboardShow();
                } else {
                    listener.onKeyboardHide();
                }
            }
        }
    }
}
