/*
 * Base popup that drops down below an anchor view and shows subclass content over a
 * half-transparent mask, with a vertical scale animation. The constructor sizes the window,
 * inflates the shared layout, asks the subclass for its content through createContentView, and
 * ties the show and hide animators to the mask. showPopup displays the window and runs the
 * scale-in. The overridden dismiss runs the scale-out, and only the hide animator's end listener
 * really closes the window. While either animation runs, both calls are ignored, and subclasses
 * may supply an EventHandler that callers register and unregister.
 */
package com.baidu.iknow.core.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.core.R;
import com.baidu.iknow.core.util.ScreenUtils;

public abstract class PullDownPopup<T> extends PopupWindow {

    protected int popupHeight;
    protected View popupView;
    protected View windowContentView;
    protected View locationView;
    protected View maskView;
    protected FrameLayout contentContainer;
    protected T data;
    protected Activity activity;
    protected LayoutInflater inflater;
    protected EventHandler eventHandler;
    protected boolean keepOpen;
    protected ObjectAnimator showAnimator;
    protected ObjectAnimator hideAnimator;

    /**
     * popup弹层，下拉弹出
     *
     * @param activity     父Activity
     * @param locationView location定位View
     */
    public PullDownPopup(final Activity activity, View locationView) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        // Above M, the window gets an explicit height: screen height minus the status bar, the
        // ds170 dimension and the anchor's measured height, so the anchor must already be
        // measured; older versions use MATCH_PARENT and leave the anchor out of popupHeight.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            popupHeight = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight()
                    - activity.getResources().getDimensionPixelOffset(R.dimen.ds170)
                    - locationView.getMeasuredHeight();
            setHeight(popupHeight);
        } else {
            setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupHeight = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight()
                    - activity.getResources().getDimensionPixelOffset(R.dimen.ds170);
        }

        this.locationView = locationView;

        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        popupView = inflater.inflate(R.layout.window_pull_down, null);
        contentContainer = (FrameLayout) popupView.findViewById(R.id.content);
        maskView = popupView.findViewById(R.id.mask);
        // createContentView runs inside this constructor, before the subclass constructor body, so
        // subclass fields set there are still unset when it is called; returning null fails
        // construction.
        windowContentView = createContentView(contentContainer);
        if (windowContentView == null) {
            throw new RuntimeException("mWindowContentView can not be null");
        }

        // Clears anything the subclass added to the container, so the returned view is its only
        // child.
        contentContainer.removeAllViews();
        contentContainer.addView(windowContentView);

        setContentView(popupView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //属性动画需要高于api11
        showAnimator =
                ObjectAnimator.ofFloat(windowContentView, "scaleY", 0.0f, 1.0f).setDuration(500);
        hideAnimator =
                ObjectAnimator.ofFloat(windowContentView, "scaleY", 1.0f, 0.0f).setDuration(500);
        // Both update listeners tie the mask to scaleY: alpha is half the scale, so it fades from
        // 0 to 0.5 on show and back on hide, e.g. at scale 0.6 the mask alpha is 0.3.
        showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                maskView.setAlpha(animatedValue / 2);
            }
        });
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                maskView.setAlpha(animatedValue / 2);
            }
        });
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The window is actually closed only here, through the PopupWindow dismiss,
                // because the overridden dismiss just starts this animation.
                PullDownPopup.super.dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Tapping the dimmed area closes the popup with the hide animation.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    public void setKeepOpen(boolean keepOpen) {
        this.keepOpen = keepOpen;
    }

    /**
     * 注册应该订阅的事件
     */
    public void registerEvents() {
        // Each call makes a new handler from the subclass and replaces the stored one; a null
        // handler skips registration.
        eventHandler = createEventHandler();
        if (eventHandler != null) {
            eventHandler.register();
        }
    }

    /**
     * 取消订阅的所有事件
     */
    public void unregisterEvents() {
        if (eventHandler != null) {
            eventHandler.unregister();
        }
    }

    /**
     * 显示下拉弹出窗口
     */
    public void showPopup() {
        if (locationView == null) {
            throw new RuntimeException("mLocationView can not be null");
        }

        // A call during either animation is ignored, so show and hide never overlap.
        if (showAnimator.isRunning() || hideAnimator.isRunning()) {
            return;
        }
        showAsDropDown(locationView);
        // Pivot X is the screen centre; pivot Y is the status bar height minus popupHeight, which
        // lies above the content's top when popupHeight is larger, e.g. 60 and 1400 give -1340.
        windowContentView.setPivotX(ScreenUtils.getScreenWidth() / 2);
        windowContentView.setPivotY(ScreenUtils.getStatusBarHeight() - popupHeight);
        showAnimator.start();
    }

    /**
     * 弹层消失
     */
    @Override
    public void dismiss() {
        //正在动画不能取消
        if (showAnimator.isRunning() || hideAnimator.isRunning()) {
            return;
        }
        // A dismiss during either animation, including a mask tap while showing, is dropped and
        // the popup stays open; the pivot matches showPopup so the content shrinks back the way it
        // grew.
        windowContentView.setPivotX(ScreenUtils.getScreenWidth() / 2);
        windowContentView.setPivotY(ScreenUtils.getStatusBarHeight() - popupHeight);
        hideAnimator.start();
    }

    /**
     * 设置数据
     *
     * @param data 数据 T-Model
     */
    public void setData(T data) {
        // Only stores the model; nothing here redraws, so subclasses decide when the data is used.
        this.data = data;
    }

    /**
     * 创建Popup内容视图
     *
     * @return 内容视图
     */
    public abstract View createContentView(ViewGroup contentContainer);

    /**
     * 订阅处理
     *
     * @return eventHandler
     */
    public abstract EventHandler createEventHandler();
}
