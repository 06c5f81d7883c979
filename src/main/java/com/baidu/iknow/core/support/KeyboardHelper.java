/*
 * Infers soft-keyboard visibility from layout passes. While at least one listener is registered, a
 * global layout listener compares the root view's height with the target view's height. A gap
 * above 150 times density counts as the keyboard shown, and a gap below it counts as hidden.
 * Listeners get show and hide callbacks, plus a size delta relative to the gap measured at the
 * last hide. The keyboardShown flag alternates, so a show is reported only after a hide, and a
 * hide only after a show or at the start.
 */
package com.baidu.iknow.core.support;

import android.view.View;
import android.view.ViewTreeObserver;

import com.baidu.common.helper.AppEnvironment;

import java.util.ArrayList;
import java.util.List;

public class KeyboardHelper {

    public interface KeyboardListener {

        void onKeyBoardHide();

        void onKeyBoardShow();

        void onLayoutChangeSize(int changeDelta);
    }

    private View targetView;
    /**
     * Converts the 150 dp threshold into pixels; for example, density 3 gives 450 px.
     */
    private float density;
    /**
     * True means the last callback was a hide and a show is awaited; the initial false means a
     * hide is awaited, so the first transition reported is a hide.
     */
    private boolean keyboardShown = false;
    /**
     * The gap recorded at the hide, such as space taken by system bars, used as the zero point for
     * the delta.
     */
    private int baseHeight;
    private int keyboardHeight;
    /**
     * The last delta sent, so onLayoutChangeSize fires only when the size relative to baseHeight
     * changes.
     */
    private int lastLayoutDelta = 0;

    private List<KeyboardListener> listeners = new ArrayList<>();

    public KeyboardHelper(View targetView) {
        this(targetView, AppEnvironment.getDensity());
    }

    public KeyboardHelper(View targetView, float density) {
        this.targetView = targetView;
        this.density = density;
    }

    public void addKeyboardListener(KeyboardListener listener) {
        listeners.add(listener);
        // The layout listener is attached only when the first listener is added; adding the same
        // listener twice counts twice, so it must be removed twice before the layout listener
        // detaches.
        if (listeners.size() == 1) {
            targetView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void removeKeyboardListener(KeyboardListener listener) {
        listeners.remove(listener);
        if (listeners.size() == 0) {
            targetView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Example at density 3: root 2000 px and target 1200 px give a gap of 800, which is
            // above 450, so this is a show; with baseHeight 60 the delta is 740.
            int heightDiff = targetView.getRootView().getHeight() - targetView.getHeight();
            if (heightDiff > 150 * density && keyboardShown) {
                keyboardHeight = heightDiff;
                int delta = keyboardHeight - baseHeight;
                // The delta is only evaluated on a show transition, so size changes while the
                // keyboard stays open are not reported; the size callback runs before
                // onKeyBoardShow.
                if (delta != lastLayoutDelta) {
                    lastLayoutDelta = delta;
                    for (KeyboardListener listener : listeners) {
                        listener.onLayoutChangeSize(lastLayoutDelta);
                    }
                }
                for (KeyboardListener listener : listeners) {
                    listener.onKeyBoardShow();
                }
                // Further layouts with the keyboard open do nothing until a hide is seen.
                keyboardShown = false;
            } else if (heightDiff < 150 * density && !keyboardShown) {
                baseHeight = heightDiff;
                for (KeyboardListener listener : listeners) {
                    listener.onKeyBoardHide();
                }
                keyboardShown = true;
            }
        }
    };
}
