/*
 * Wires an inflated layout's menu button, mask and item children to open and close a menu with a
 * fade. toggle runs a ValueAnimator whose value is the alpha that showMenu gives to both mask and
 * items, and the end of each fade sets the open flag. OnAnimationRunningListener hears each stage
 * with that same value. The children are looked up by id when inflation ends, and any that is
 * missing is skipped.
 */
package com.baidu.iknow.core.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.consult.core.R;

/**
 * The menu of the main screen's center button (child id im_menu_btn). A tap on the button asks
 * the OnMenuClickListener first; when that does not take the tap, the menu opens or closes with a
 * short animation: the items (the children of bottom_menu_items) and the mask behind them
 * (bottom_menu_mask) show while it is open. isOpen() changes when the animation ends. A tap on an
 * item closes the menu and reports the item's position; a tap on the mask closes it.
 */
public class BottomMenu extends FrameLayout {

    public interface OnMenuClickListener {
        /** @return true when the tap was handled and the menu should not open */
        boolean onMenuClick();
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(View view, int position);
    }

    public interface OnAnimationRunningListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationUpdate(float v);
    }

    /**
     * Length in milliseconds of each open or close fade.
     */
    private static final long DURATION = 200L;

    private OnMenuClickListener menuClickListener;

    private OnMenuItemClickListener itemClickListener;

    private OnAnimationRunningListener animationListener;

    private View mask;

    private ViewGroup items;

    /**
     * Set only when a fade ends, so it stays false while the menu fades in and true while it fades
     * out.
     */
    private boolean open;

    private ValueAnimator animator;

    public BottomMenu(Context context) {
        super(context);
    }

    public BottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Listeners go only on the children found at inflate time; items added to
        // bottom_menu_items later get no click listener.
        View menuButton = findViewById(R.id.im_menu_btn);
        if (menuButton != null) {
            menuButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuClickListener != null && menuClickListener.onMenuClick()) {
                        return;
                    }
                    toggle();
                }
            });
        }
        mask = findViewById(R.id.bottom_menu_mask);
        if (mask != null) {
            mask.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (open) {
                        toggle();
                    }
                }
            });
        }
        items = (ViewGroup) findViewById(R.id.bottom_menu_items);
        if (items != null) {
            for (int i = 0; i < items.getChildCount(); i++) {
                // Each listener keeps the index the child had at inflation, and that is the
                // position reported.
                final int position = i;
                items.getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item is reported even when the menu is not yet marked open, e.g.
                        // when tapped while it is still fading in.
                        if (open) {
                            toggle();
                        }
                        if (itemClickListener != null) {
                            itemClickListener.onMenuItemClick(v, position);
                        }
                    }
                });
            }
        }
        // Starts hidden and transparent, so the menu is closed until the first toggle.
        showMenu(false, 0f);
    }

    public void setMenuClick(OnMenuClickListener listener) {
        menuClickListener = listener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnAnimationRunningListener(OnAnimationRunningListener listener) {
        animationListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    /** Opens a closed menu and closes an open one; a tap during the animation is ignored. */
    public void toggle() {
        // A second toggle during a fade is dropped rather than reversing it, so open always
        // matches the last finished fade.
        if (animator != null && animator.isRunning()) {
            return;
        }
        final boolean opening = !open;
        // Opening runs 0 to 1 and closing 1 to 0; the value is both the alpha and what
        // OnAnimationRunningListener receives.
        animator = ValueAnimator.ofFloat(opening ? 0f : 1f, opening ? 1f : 0f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                showMenu(true, value);
                if (animationListener != null) {
                    animationListener.onAnimationUpdate(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Makes both views visible at the start alpha before the first frame, which
                // matters when opening from GONE.
                showMenu(true, opening ? 0f : 1f);
                if (animationListener != null) {
                    animationListener.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                open = opening;
                // A closed menu ends GONE, so the mask stops taking taps; an open one ends fully
                // opaque.
                showMenu(open, open ? 1f : 0f);
                if (animationListener != null) {
                    animationListener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    private void showMenu(boolean visible, float alpha) {
        // Both views share one visibility and alpha; null views are skipped.
        int visibility = visible ? VISIBLE : GONE;
        if (mask != null) {
            mask.setVisibility(visibility);
            mask.setAlpha(alpha);
        }
        if (items != null) {
            items.setVisibility(visibility);
            items.setAlpha(alpha);
        }
    }
}
