/*
 * Wraps a content view, typically an AdapterView, in a frame that can be dragged down to reveal an
 * update bar and start a refresh. Touches enter through dispatchTouchEvent, which feeds a
 * GestureDetector; onScroll passes halved vertical distances to movePull, which changes the shared
 * offset mPading and the state machine in mState. On finger-up, release hands the remaining
 * distance to the Flinger, whose Scroller steps call movePull again until the bar closes or rests
 * at an offset of -UPDATE_LENGTH. updateView and onLayout place both children from mPading alone,
 * with the bar inflated in the constructor as child 0 and the content expected as child 1. Pulling
 * past UPDATE_LENGTH and releasing calls UpdateHandle.onRefresh; callers end the refresh with
 * endUpdate, which keeps the bar open for at least limit milliseconds, or with
 * endUpdateImmediately.
 */
package com.baidu.common.widgets.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.baidu.common.helper.LogUtils2;
import com.baidu.common.widgets.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新view容器，支持AdapterView
 */
public class PullDownView extends FrameLayout implements GestureDetector.OnGestureListener, Animation.AnimationListener {

    /**
     * Receives onRefresh when a released full pull reaches the update state, and onRefreshFinished
     * from finishUpdate; may be null.
     */
    protected UpdateHandle mUpdateHandle;
    /**
     * Optional target for the four swipe directions reported by onFling.
     */
    protected FlingHandle mFlingHandle;

    protected ImageView mArrow;
    public ImageView mDivider;
    protected Drawable mUpArrow, mDownArrow;
    protected ProgressBar mProgressBar;
    protected TextView mTitle;
    protected View vUpdateBar;

    /**
     * Both rotations keep their end frame (fill after) until onAnimationEnd swaps in the matching
     * static arrow drawable.
     */
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    /*下拉区域的高度*/
    public static int UPDATE_LENGTH;

    /**
     * Height used to place the update bar directly above the content: the bar's top sits at
     * -mMaxHeight - mPading.
     */
    public int mMaxHeight;
    /**
     * Current pull offset in pixels: 0 when closed and negative while the bar is shown (for
     * example -UPDATE_LENGTH while updating); movePull clamps it so it never goes above 0.
     */
    public int mPading;
    /**
     * One of the STATE_* constants; starts at STATE_CLOSE.
     */
    protected int mState = 1;
    /**
     * Single animator shared by scrollToClose and scrollToUpdate; each flingTo cancels a run that
     * is still pending.
     */
    protected Flinger mFlinger = new Flinger();
    /**
     * Feeds onScroll and onFling from dispatchTouchEvent; this view is its own listener.
     */
    private GestureDetector gestureDetector = new GestureDetector(this);

    private boolean scrollToCloseEnabled = true;
    /**
     * True while the Flinger is animating; dispatchTouchEvent then consumes every event without
     * passing it to children.
     */
    private boolean flinging;
    private boolean enabled = true;

    private boolean showDate = true;
    private boolean freezeListview = false;     //冻结时不处理下拉手势
    private boolean showStatusIcon = true;
    /**
     * Last direction the arrow was turned to, so rotateArrowUp and rotateArrowDown start an
     * animation only when the direction changes.
     */
    private int arrowDirection = ARROW_DIRECTION_DOWN;

    // 状态常量
    public final static int STATE_CLOSE = 1, STATE_OPEN = 2, STATE_OPEN_RELEASE = 3, STATE_OPEN_MAX = 4, STATE_OPEN_MAX_RELEASE = 5, STATE_UPDATE = 6, STATE_UPDATE_SCROLL = 7;
    // 动画常量
    public final static int ARROW_DIRECTION_UP = 1, ARROW_DIRECTION_DOWN = 2;

    private PullListener pullListener;

    private String dropDownString;

    private String releaseUpdateString;

    private String doingUpdateString;

    private Date updateDate;

    // 用于设置最少刷新时间
    public final static int TIME_LIMIT = 800;
    /**
     * Time the current pull began (set on the change from closed to open, or by update); endUpdate
     * measures it against limit, and finishUpdate resets it to 0.
     */
    private long updateStartTime = 0l;
    /**
     * Minimum time in milliseconds the refresh indicator stays before endUpdate closes it.
     */
    private long limit = TIME_LIMIT;
    private int touchSlop;
    /**
     * When false, onScroll never starts or continues a pull.
     */
    private boolean canPullDown = true;


    // 下拉区域
    private View pulldownView;

    public PullDownView(Context context) {
        super(context);
        init();
        addUpdateBar();
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        addUpdateBar();
    }

    /**
     * 设置是否以动画滑动到目标位置
     */
    public void setEnableScrollToClose(boolean mEnable) {
        scrollToCloseEnabled = mEnable;
    }

    /**
     * 是否冻结ListView防止滚动
     */
    public void setFreezeListview(boolean value) {
        freezeListview = value;
    }

    public boolean isCanPullDown() {
        return canPullDown;
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    /**
     * 设置下拉滑动的监听
     */
    public void setOnPullTouchListener(PullListener listener) {
        this.pullListener = listener;
    }

    public void setDropDownString(String dropDownString) {
        this.dropDownString = dropDownString;
    }

    public void setReleaseUpdateString(String releaseUpdateString) {
        this.releaseUpdateString = releaseUpdateString;
    }

    public void setDoingUpdateString(String doingUpdateString) {
        this.doingUpdateString = doingUpdateString;
    }

    public void setShowDate(boolean isShowDate) {
        this.showDate = isShowDate;
    }

    public void setShowStatusIcon(boolean isShowStatusIcon) {
        this.showStatusIcon = isShowStatusIcon;
        // Hiding only goes one way here: passing true later does not make the arrow visible again.
        if (!showStatusIcon) {
            mArrow.setVisibility(GONE);
        }
    }

    private void init() {
        // UPDATE_LENGTH is static, so each new instance overwrites the value shared by all
        // instances with its own bar height.
        UPDATE_LENGTH = getResources().getDimensionPixelSize(R.dimen.updatebar_height);
        mMaxHeight = UPDATE_LENGTH;
        setDrawingCacheEnabled(false);
        setBackgroundDrawable(null);
        setClipChildren(false);
        gestureDetector.setIsLongpressEnabled(true);

        mUpArrow = getResources().getDrawable(R.drawable.pulldown_arrow_up);
        mDownArrow = getResources().getDrawable(R.drawable.pulldown_arrow_down);

        dropDownString = getResources().getString(R.string.drop_dowm);
        releaseUpdateString = getResources().getString(R.string.release_update);
        doingUpdateString = getResources().getString(R.string.doing_update);

        // Minimum content shift, in pixels, before dispatchTouchEvent takes a gesture away from
        // the children.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    // 内容的View
    protected View getContentView() {
        // Index 1 because addUpdateBar adds the bar as child 0 in the constructor, before any
        // child declared in XML is added; getChildAt returns null when no content child exists.
        return getChildAt(1);
    }

    /**
     * 设置下拉刷新
     */
    public void setUpdateHandle(UpdateHandle handle) {
        mUpdateHandle = handle;
    }

    /**
     * 设置滑动事件
     */
    public void setFlingHandle(FlingHandle handle) {
        mFlingHandle = handle;
    }

    /**
     * 刷新下拉条皮肤
     */
    public void initSkin() {
        mUpArrow = getResources().getDrawable(R.drawable.pulldown_arrow_up);
        mDownArrow = getResources().getDrawable(R.drawable.pulldown_arrow_down);

        if (showStatusIcon) {
            mArrow.setVisibility(View.GONE);
        }

        // The divider is looked up only when mDivider has not already been assigned.
        if (mDivider == null) {
            mDivider = (ImageView) findViewById(R.id.vw_update_divider_id);
        }
        mDivider.setImageDrawable(getResources().getDrawable(R.drawable.divider_horizontal_timeline));
        mTitle.setTextColor(getResources().getColor(R.color.pull_down_text_color));
    }

    /**
     * 完成旋转箭头的动画加载并为updatebar创建view
     */
    protected void addUpdateBar() {
        rotateUpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_up);
        rotateUpAnimation.setFillAfter(true);
        rotateUpAnimation.setFillBefore(false);
        rotateUpAnimation.setAnimationListener(this);

        rotateDownAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_down);
        rotateDownAnimation.setFillAfter(true);
        rotateDownAnimation.setFillBefore(false);
        rotateDownAnimation.setAnimationListener(this);

        // Inflated with no parent and added first, which makes the bar child 0; it stays GONE
        // until updateView shows it.
        vUpdateBar = LayoutInflater.from(getContext()).inflate(R.layout.vw_update_bar, null);
        vUpdateBar.setVisibility(GONE);
        addView(vUpdateBar);

        mArrow = (ImageView) vUpdateBar.findViewById(R.id.iv_update_icon);
        // 刷新中显示的进度条
        mProgressBar = (ProgressBar) vUpdateBar.findViewById(R.id.iv_progress_bar);
        // The title and the pulldown view are searched through this whole frame, which at this
        // point holds only the bar.
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setTextColor(getResources().getColor(R.color.pull_down_text_color));
        pulldownView = findViewById(R.id.pulldown);
        mArrow.setVisibility(View.VISIBLE);
    }

    /**
     * 处理下拉手势，下拉已展开时取消子View的触摸事件
     */
    @Override
    public boolean dispatchTouchEvent(@Nullable MotionEvent event) {
        // Only IndexOutOfBoundsException is caught; the event is then reported as unhandled.
        try {
            if (event == null) {
                return false;
            }
            if ((!enabled)) {
                return super.dispatchTouchEvent(event);
            }

            // While flinging or frozen, the event is consumed here and reaches neither the gesture
            // detector nor any child.
            if (!flinging && !freezeListview) {
                int action = event.getActionMasked();
                // True when the detector's onScroll moved the pull; onDown and onFling always
                // return false.
                boolean mod0 = gestureDetector.onTouchEvent(event);

                switch (action) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP: {
                        // On lift or cancel, the result of release replaces the detector's: it is
                        // true when the bar was open, which marks the gesture as a pull below.
                        mod0 = release();
                        break;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        mod0 = release();
                        break;
                    }
                }

                // During an update, children keep receiving events, so the content stays usable
                // while the bar is shown.
                if (mState == STATE_UPDATE || mState == STATE_UPDATE_SCROLL) {
                    updateView();
                    return super.dispatchTouchEvent(event);
                } else {
                    int shift = Math.abs(getContentView().getTop());
                    // Once the content has moved more than touchSlop during a pull, children get a
                    // cancel instead of the real event, ending any press or scroll they started,
                    // and the event is consumed.
                    if ((mod0 || mState == STATE_OPEN || mState == STATE_OPEN_MAX || mState == STATE_OPEN_MAX_RELEASE || mState == STATE_OPEN_RELEASE) && shift > touchSlop) {
                        event.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(event);
                        updateView();
                        return true;
                    } else {
                        updateView();
                        return super.dispatchTouchEvent(event);
                    }
                }
            }
            return true;
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 松开后的状态变化
     */
    protected boolean release() {
        // A non-negative offset means nothing is pulled, so nothing is animated and the gesture is
        // left to the children.
        if (mPading >= 0) {
            return false;
        }

        // Releasing short of UPDATE_LENGTH flings closed; releasing at or beyond it flings to the
        // update position. With UPDATE_LENGTH 100, mPading -60 in STATE_OPEN closes, while -150 in
        // STATE_OPEN_MAX moves to -100 and starts the update. In the two update states no case
        // matches, so the bar stays where it is and true is returned.
        switch (mState) {
            case STATE_OPEN:
            case STATE_OPEN_RELEASE: {
                if (Math.abs(mPading) >= UPDATE_LENGTH) {
                    ;
                } else {
                    mState = STATE_OPEN_RELEASE;
                }
                scrollToClose();
                break;
            }
            case STATE_OPEN_MAX:
            case STATE_OPEN_MAX_RELEASE: {
                mState = STATE_OPEN_MAX_RELEASE;
                scrollToUpdate();
                break;
            }
        }
        return true;
    }

    // 滑动到刷新状态
    protected void scrollToUpdate() {
        // Moves mPading from its current value to -UPDATE_LENGTH: with mPading -150 and
        // UPDATE_LENGTH 100 the distance is 50, which the Flinger adds back in steps.
        mFlinger.flingTo(-mPading - UPDATE_LENGTH, 300);
    }

    // 滑动到关闭状态
    protected void scrollToClose() {
        LogUtils2.logDebug("PullDownView", "scrollToClose@mPading:" + mPading);
        // The distance -mPading brings the offset back to 0, for example 60 when mPading is -60.
        mFlinger.flingTo(-mPading, 300);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    public boolean isPullClosed() {
        return mState == STATE_CLOSE;
    }

    /**
     * 滑动事件回调
     */
    @Override
    public boolean onFling(MotionEvent e0, MotionEvent e1, float velocityX, float velocityY) {
        try {
            // Horizontal directions are tested first, so a diagonal fling longer than 50 pixels on
            // both axes is reported as left or right; both the 50-pixel travel and the 50 px/s
            // speed must be exceeded. Exceptions, such as the NullPointerException from a null
            // first event, are printed and swallowed.
            if (e0.getX() - e1.getX() > 50 && Math.abs(velocityX) > 50) {    // 向左
                if (mFlingHandle != null) {
                    mFlingHandle.onSwipeLeft();
                }
            } else if (e1.getX() - e0.getX() > 50 && Math.abs(velocityX) > 50) {   // 向右
                if (mFlingHandle != null) {
                    mFlingHandle.onSwipeRight();
                }
            } else if (e1.getY() - e0.getY() > 50 && Math.abs(velocityY) > 50) {   // 向下
                if (mFlingHandle != null) {
                    mFlingHandle.onSwipeDown();
                }
            } else if (e0.getY() - e1.getY() > 50 && Math.abs(velocityY) > 50) {   // 向上
                if (mFlingHandle != null) {
                    mFlingHandle.onSwipeUp();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returning false keeps flings from marking the gesture as a pull in dispatchTouchEvent.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        boolean mod0 = false;
        // The bar moves half as far as the finger: a 40-pixel drag changes mPading by 20. A
        // negative distanceY means the finger moved down.
        distanceY = (float) (distanceY * 0.5d);
        boolean topY = true;
        // 处理adapterView时，若无数据则不下拉；只有第一个item在顶部时才可下拉
        if (getContentView() instanceof AdapterView<?>) {
            AdapterView<?> listView = (AdapterView<?>) getContentView();
            if (listView == null || listView.getCount() == 0 || listView.getChildCount() == 0) {
                return mod0;
            }
            if (listView != null && listView.getFirstVisiblePosition() == 0) {
                topY = listView.getChildAt(0).getTop() == 0;
            } else {
                topY = false;
            }
        }
        // The listener hears every halved vertical step, including steps that do not move the bar.
        notifyPull(distanceY);

        // A pull starts only downward at the top, but once the bar is open (mPading < 0) moves in
        // either direction are taken, always provided the step is more vertical than horizontal.
        if (canPullDown && ((distanceY < 0 && topY) || mPading < 0)
                && Math.abs(distanceX) < Math.abs(distanceY)) {
            mod0 = movePull(distanceY, true);
        }
        return mod0;
    }

    /**
     * 事件的通知
     */
    private void notifyPull(float distanceY) {
        if (pullListener != null) {
            pullListener.onPull(distanceY);
        }
    }

    /**
     * 滑动效果的实现
     */
    private boolean movePull(float distanceY, boolean ontouch) {
        // While updating, a further pull down is ignored; a touch scroll switches to
        // STATE_UPDATE_SCROLL so the bar can be pushed back up and closed.
        if (mState == STATE_UPDATE) {
            if (distanceY < 0) {
                return true;
            }
            if (ontouch) {
                mState = STATE_UPDATE_SCROLL;
            }
        }
        // In STATE_UPDATE_SCROLL the bar can be pushed back but not pulled beyond UPDATE_LENGTH.
        if (mState == STATE_UPDATE_SCROLL && distanceY < 0 && (-mPading) >= UPDATE_LENGTH) {
            return true;
        }

        notifyPull(distanceY);

        // A positive distance closes the bar and a negative one opens it; the clamp below keeps
        // mPading at or below 0.
        mPading += distanceY;

        if (mPading > 0) {
            mPading = 0;
        }
        // Flinger steps (ontouch false) only settle released states: the first step from
        // STATE_OPEN_MAX_RELEASE enters STATE_UPDATE and fires onRefresh, and the other listed
        // states become STATE_CLOSE once the offset reaches 0.
        if (!ontouch) {
            if (mState == STATE_OPEN_MAX_RELEASE) {
                mState = STATE_UPDATE;
                updateHandler();
            } else if (mState == STATE_UPDATE && mPading == 0) {
                mState = STATE_CLOSE;
            } else if (mState == STATE_OPEN_RELEASE && mPading == 0) {
                mState = STATE_CLOSE;
            } else if (mState == STATE_UPDATE_SCROLL && mPading == 0) {
                mState = STATE_CLOSE;
            }
            invalidate();
        } else {
            // Touch steps move between the open states around UPDATE_LENGTH and turn the arrow
            // when the threshold is crossed.
            switch (mState) {
                case STATE_CLOSE: // 关闭状态
                    if (mPading < 0) {
                        // endUpdate measures limit from this moment, so time spent dragging counts
                        // toward the minimum display time.
                        updateStartTime = System.currentTimeMillis();   // 记录下拉开始的时间
                        mState = STATE_OPEN;
                        mProgressBar.setVisibility(View.GONE);
                        mArrow.setVisibility(View.VISIBLE);
                    }
                    break;
                case STATE_OPEN: // 可弹出未完全打开状态
                    // With UPDATE_LENGTH 100, for example, mPading -100 switches to STATE_OPEN_MAX
                    // and the arrow turns up.
                    if (Math.abs(mPading) >= UPDATE_LENGTH) {
                        mState = STATE_OPEN_MAX;
                        mProgressBar.setVisibility(View.GONE);
                        mArrow.setVisibility(View.VISIBLE);
                        rotateArrowUp();
                        break;
                    }
                    if (mPading == 0) {
                        mState = STATE_CLOSE;
                    }
                    break;
                case STATE_OPEN_RELEASE: // 未完全打开后的释放状态
                case STATE_OPEN_MAX_RELEASE: // 完全打开后的释放状态
                    // A release state reached by touch is mapped back to STATE_OPEN_MAX or
                    // STATE_OPEN according to the current offset.
                    if (Math.abs(mPading) >= UPDATE_LENGTH) {
                        mState = STATE_OPEN_MAX;
                        mProgressBar.setVisibility(View.GONE);
                        mArrow.setVisibility(View.VISIBLE);
                        rotateArrowUp();
                    } else if (Math.abs(mPading) < UPDATE_LENGTH) {
                        mState = STATE_OPEN;
                        mProgressBar.setVisibility(View.GONE);
                        mArrow.setVisibility(View.VISIBLE);
                        rotateArrowDown();
                    } else if (mPading == 0) {
                        mState = STATE_CLOSE;
                    }
                    invalidate();
                    break;
                case STATE_OPEN_MAX:// 完全打开的状态
                    if (Math.abs(mPading) < UPDATE_LENGTH) {
                        mState = STATE_OPEN;
                        mProgressBar.setVisibility(View.GONE);
                        mArrow.setVisibility(View.VISIBLE);
                        rotateArrowDown();
                    }
                    break;
                case STATE_UPDATE:// 刷新
                    if (mPading == 0) {
                        mState = STATE_CLOSE;
                    }
                    invalidate();
                    break;
            }
        }
        return true;
    }

    /**
     * 下拉刷新回调
     */
    protected void updateHandler() {
        // Reached only through movePull on the first Flinger step after a released full pull;
        // update() does not call it.
        if (mUpdateHandle != null) {
            mUpdateHandle.onRefresh();
        }
    }

    /**
     * 显示下拉栏
     */
    protected void updateView() {
        View vUpdateBar = this.vUpdateBar;
        View someViews = getContentView();
        // When no date has been given, the date shown is set to the time of the first display.
        if (updateDate == null) {
            updateDate = new Date();
        }
        switch (mState) {
            case STATE_CLOSE: {
                if (vUpdateBar.getVisibility() != View.GONE) {
                    vUpdateBar.setVisibility(View.GONE);
                }
                // Closed: the content is shifted back so that its top is 0.
                someViews.offsetTopAndBottom(-someViews.getTop());
                break;
            }
            case STATE_OPEN:
            case STATE_OPEN_RELEASE: {

                int top = someViews.getTop();
                // offsetTopAndBottom takes a relative delta, so subtracting the current top places
                // the content's top at -mPading: with top 10 and mPading -40 the shift is 30,
                // which ends at 40.
                someViews.offsetTopAndBottom(-mPading - top);
                if (vUpdateBar.getVisibility() != View.VISIBLE) {
                    vUpdateBar.setVisibility(View.VISIBLE);
                }
                int topBar = vUpdateBar.getTop();
                // The bar's bottom meets the content's top: with mMaxHeight 100 and mPading -40,
                // the bar's top becomes -60, leaving 40 pixels of it visible.
                vUpdateBar.offsetTopAndBottom(-mMaxHeight - mPading - topBar);

                String updateStr = this.dropDownString;
                if (showDate) {
                    // The update-time line is appended under the state text only when showDate is
                    // set.
                    updateStr += "\n" + getContext().getString(R.string.update_time) + ":" + new SimpleDateFormat("MM-dd HH:mm").format(updateDate);
                }
                mTitle.setText(updateStr);
                break;
            }
            case STATE_OPEN_MAX:
            case STATE_OPEN_MAX_RELEASE: {
                int top = someViews.getTop();
                someViews.offsetTopAndBottom(-mPading - top);
                if (vUpdateBar.getVisibility() != View.VISIBLE) {
                    vUpdateBar.setVisibility(View.VISIBLE);
                }
                int topBar = vUpdateBar.getTop();
                vUpdateBar.offsetTopAndBottom(-mMaxHeight - mPading - topBar);
                String updateStr = this.releaseUpdateString;
                if (showDate) {
                    updateStr += "\n" + getContext().getString(R.string.update_time) + ":" + new SimpleDateFormat("MM-dd HH:mm").format(updateDate);
                }
                mTitle.setText(updateStr);
                break;
            }
            case STATE_UPDATE:
            case STATE_UPDATE_SCROLL: {
                int top = someViews.getTop();
                someViews.offsetTopAndBottom(-mPading - top);
                int topBar = vUpdateBar.getTop();
                // The spinner appears only when status icons are enabled; the arrow is hidden for
                // the whole update.
                if (mProgressBar.getVisibility() != View.VISIBLE && showStatusIcon) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                if (mArrow.getVisibility() != View.GONE) {
                    mArrow.setVisibility(View.GONE);
                }
                String updateStr = this.doingUpdateString;
                if (showDate) {
                    updateStr += "\n" + getContext().getString(R.string.update_time) + ":" + new SimpleDateFormat("MM-dd HH:mm").format(updateDate);
                }
                mTitle.setText(updateStr);
                vUpdateBar.offsetTopAndBottom(-mMaxHeight - mPading - topBar);
                if (vUpdateBar.getVisibility() != View.VISIBLE) {
                    vUpdateBar.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {
        try {
            // Uses the same positions as updateView, so a relayout keeps the current pull offset;
            // only the first two children are placed, and any exception is printed and swallowed.
            vUpdateBar.layout(0, -mMaxHeight - mPading, getMeasuredWidth(), -mPading);// 此处设置了UpdateBar显示的位置
            getContentView().layout(0, -mPading, getMeasuredWidth(), getMeasuredHeight() - mPading);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    public interface UpdateHandle {
        void onRefresh();

        void onRefreshFinished();
    }

    public interface FlingHandle {
        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeUp();

        void onSwipeDown();
    }

    public Date getUpdateDate() {
        // This returns null if no date was set and updateView has not yet run.
        return updateDate == null ? null : (Date) updateDate.clone();
    }

    public void setUpdateDate(Date date) {
        // A copy is stored, so later changes to the caller's Date do not affect the bar; a null
        // date throws NullPointerException.
        updateDate = (Date) date.clone();
    }


    /**
     * 下拉刷新最少的持续时间（毫秒）
     */
    public long getLimit() {
        return limit;
    }

    public void setLimit(long limit) {
        this.limit = limit;
    }

    /**
     * 数据更新结束
     *
     * @param date 设置更新时间
     */
    public void endUpdate(final Date date) {
        // With limit 800 and a pull that started 300 ms ago, the finish is posted 500 ms later.
        // Once finishUpdate has reset updateStartTime to 0, the elapsed time is huge and the
        // finish runs at once.
        if (System.currentTimeMillis() - updateStartTime > limit) {
            finishUpdate(date);
        } else {
            // new Handler() binds to the calling thread's Looper, so this branch needs a thread
            // that has one, normally the UI thread.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    finishUpdate(date);
                }
            }, limit - (System.currentTimeMillis() - updateStartTime));
        }
    }

    public void endUpdateImmediately(final Date date) {
        finishUpdate(date);
    }

    private void finishUpdate(final Date date) {
        try {
            if (mUpdateHandle != null) {
                mUpdateHandle.onRefreshFinished();
            }
            if (date != null) {
                this.updateDate = date;
            }
            // An open bar is flung closed, and the Flinger sets STATE_CLOSE when the offset
            // reaches 0; a bar that is already at 0 is set closed directly.
            if (mPading != 0) {
                scrollToClose();
            } else {
                mState = STATE_CLOSE;
            }
            updateStartTime = 0l;
            mArrow.clearAnimation();
            // The arrow is reset to its down image without animation, ready for the next pull.
            mArrow.setImageDrawable(showStatusIcon ? mDownArrow : null);
            arrowDirection = ARROW_DIRECTION_DOWN;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 100 ms later the content's own scroll position is reset to the top, even if the steps
        // above threw.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    View content = getContentView();
                    content.scrollTo(0, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * 外部主动调用下拉刷新
     */
    public void update() {
        // Starts the update display from code: the bar is set fully open in STATE_UPDATE_SCROLL,
        // onRefresh is not called, and the views are moved 10 ms later by updateView.
        updateStartTime = System.currentTimeMillis();
        mPading = -UPDATE_LENGTH;
        mState = STATE_UPDATE_SCROLL;
        postDelayed(new Runnable() {

            @Override
            public void run() {
                updateView();

            }
        }, 10);
    }

    public void updateWithoutOffset() {
        // Only the state changes; mPading and the child positions stay as they are until the next
        // updateView.
        mState = STATE_UPDATE_SCROLL;
        invalidate();
    }

    public boolean isEnable() {
        return enabled;
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
        invalidate();
    }

    private void rotateArrowUp() {
        if (arrowDirection != ARROW_DIRECTION_UP) {
            mArrow.startAnimation(rotateUpAnimation);
            arrowDirection = ARROW_DIRECTION_UP;
        }
    }

    private void rotateArrowDown() {
        if (arrowDirection != ARROW_DIRECTION_DOWN) {
            mArrow.startAnimation(rotateDownAnimation);
            arrowDirection = ARROW_DIRECTION_DOWN;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (mArrow != null && mProgressBar != null) {
            if (arrowDirection == ARROW_DIRECTION_UP) {
                // The swap is posted to the next pass of the message loop; clearAnimation drops
                // the rotated end frame, and the new static image shows the same direction.
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mArrow.clearAnimation();
                        // Parsed as (progress bar hidden || showStatusIcon) ? up arrow : no image.
                        mArrow.setImageDrawable(mProgressBar.getVisibility() == View.GONE || showStatusIcon ? mUpArrow : null);
                    }
                }, 0);
            } else if (arrowDirection == ARROW_DIRECTION_DOWN) {
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        mArrow.clearAnimation();
                        mArrow.setImageDrawable(showStatusIcon ? mDownArrow : null);
                    }
                }, 0);

            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    //////////////////////////滑动到某位置回调
    class Flinger implements Runnable {
        /**
         * Its x axis carries the vertical distance, and only the change between steps is used.
         */
        private Scroller scroller;
        /**
         * Scroller position at the previous step; flingTo resets it to 0.
         */
        private int lastX;

        public Flinger() {
            scroller = new Scroller(getContext());
        }

        private void cancelScheduled() {
            removeCallbacks(this);
        }

        public void flingTo(int deltaY, int duration) {
            // A zero distance is turned into one pixel toward opening before the scroller starts.
            if (deltaY == 0) {
                deltaY--;
            }
            cancelScheduled();
            lastX = 0;
            if (scrollToCloseEnabled) {
                // startScroll gets -deltaY so that each step's lastX - x carries the sign of
                // deltaY into movePull.
                scroller.startScroll(0, 0, -deltaY, 0, duration);
                flinging = true;
                post(this);
            } else {
                // Without animation, the whole distance is applied in a single movePull and the
                // views are placed at once.
                flinging = false;
                movePull(deltaY, false);
                updateView();
            }
        }

        @Override
        public void run() {
            Scroller scroller = this.scroller;
            boolean more = scroller.computeScrollOffset();
            int x = scroller.getCurrX();
            // For deltaY 50 the scroller runs x from 0 to -50; steps at -20 and then -50 pass 20
            // and then 30 to movePull.
            int delta = lastX - x;
            movePull(delta, false);
            updateView();
            // Each step reposts itself until the scroller finishes; flinging is cleared only then,
            // which lets touches through again.
            if (more) { //handled
                lastX = x;
                post(this);
            } else {    //finished
                flinging = false;
                removeCallbacks(this);
            }
        }
    }

    /**
     * 下拉的监听
     */
    public interface PullListener {
        void onPull(float distanceY);
    }

}
