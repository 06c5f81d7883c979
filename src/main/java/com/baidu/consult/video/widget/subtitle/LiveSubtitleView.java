/*
 * Shows a live comment feed in a RecyclerView, with a pinned admin line above it and a "new
 * messages" hint. insertMsg does not add to the adapter directly. It queues each message in
 * pendingMsgs and posts this view as a Runnable, and run() then moves one message per pass into
 * the adapter while the user is not scrolling. atBottom, unreadCount, userScrolling and
 * runScheduled are shared by the scroll listener, the hint click, insertMsg and run(). Together
 * they decide whether new items are followed with scrollToEnd or counted behind the hint.
 */
package com.baidu.consult.video.widget.subtitle;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.core.util.ResourceUtils;
import android.text.style.ImageSpan;
import com.baidu.consult.video.R;
import com.baidu.consult.video.model.LiveCommentMsg;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class LiveSubtitleView extends FrameLayout implements Runnable {

    /**
     * Placeholder text at the start of the admin line; insertAdminMsg covers it with an ImageSpan,
     * and its length fixes where the name span begins.
     */
    public static final String IMG_FLAG = "[img]";
    private RecyclerView messageList;
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter adapter;
    private Queue<LiveCommentMsg> pendingMsgs;
    /**
     * run() reads this to decide whether to follow new items, and insertMsg reads it to decide
     * whether to show the hint.
     */
    private boolean atBottom;
    private ViewGroup adminContainer;
    private TextView newMsgView;
    /**
     * Counts every message passed to insertMsg; only scrollToEnd resets it to zero.
     */
    private long unreadCount;
    private TextView adminText;
    /**
     * True for any non-idle scroll state, dragging or settling; while true, run() adds nothing and
     * stops re-posting.
     */
    private boolean userScrolling = false;
    /**
     * Set to true only in a run() pass that adds an item, and cleared when a pass stops
     * re-posting; scheduleRun skips posting while it is true.
     */
    private boolean runScheduled = false;


    public LiveSubtitleView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSubtitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSubtitleView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        pendingMsgs = new LinkedList<>();
        // Inflated with attachToRoot false and added by hand at the end of initView, after
        // removeAllViews.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_live_subtitle_view, this, false);
        messageList = (RecyclerView) rootView.findViewById(R.id.live_subtitle);
        layoutManager = new LinearLayoutManager(context);
        // Stacking from the end keeps a short list against the bottom edge, as in a chat feed.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);

        adapter = new RecyclerAdapter(context);
        messageList.setAdapter(adapter);
        // Starting at the bottom makes the first messages scroll into view without showing the
        // hint.
        atBottom = true;

        messageList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    userScrolling = false;
                } else {
                    userScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // At bottom only when findLastVisibleItemPosition() equals the last adapter index; with an empty adapter the
                // right side is -1.
                atBottom = layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1;
                // Scrolled away with unread messages shows the hint. Any other case (back at the
                // bottom, or nothing unread) hides it and restarts the drain that run() left
                // paused while userScrolling was true. Reaching the bottom by hand does not zero
                // unreadCount.
                if (!atBottom && unreadCount > 0) {
                    showNewMsgHint();
                } else {
                    hideNewMsgHint();
                    scheduleRun();
                }
            }
        });

        adminContainer = (ViewGroup) rootView.findViewById(R.id.live_admin_subtitle);
        adminText = (TextView) rootView.findViewById(R.id.admin_text);

        newMsgView = (TextView) rootView.findViewById(R.id.live_new_msg);
        newMsgView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumping to the end clears the unread state, and scheduleRun then releases
                // messages queued during the user's scroll.
                scrollToEnd();
                scheduleRun();
            }
        });

        removeAllViews();
        addView(rootView);
    }

    /**
     * Jumps to the last item without animation. With an empty adapter the scroll is skipped, but
     * atBottom, the hint and unreadCount are still reset.
     */
    public void scrollToEnd() {
        int cnt = adapter.getItemCount();
        if (cnt != 0) {
            messageList.scrollToPosition(cnt - 1);
        }
        atBottom = true;
        hideNewMsgHint();
        unreadCount = 0;
    }

    private void scheduleRun() {
        if (!runScheduled) {
            post(this);
        }
    }

    public void insertMsg(LiveCommentMsg msg) {
        pendingMsgs.add(msg);
        unreadCount++;
        // The count in the label is capped. For example, 42 shows "42" and 100 shows "99+", each
        // followed by the same fixed suffix.
        if (unreadCount > 99) {
            newMsgView.setText("99+\u6761\u65b0\u6d88\u606f");
        } else {
            newMsgView.setText(unreadCount + "\u6761\u65b0\u6d88\u606f");
        }
        // The hint is decided when the message arrives; at the bottom, run()'s scrollToEnd later
        // clears the count.
        if (atBottom) {
            hideNewMsgHint();
        } else {
            showNewMsgHint();
        }
        scheduleRun();
    }


    /**
     * With a name, "Li" and "hi" become "[img] Li：hi". The image covers 0 to 5, and the name color
     * covers 6 to 8, only "Li", not the colon. With an empty name, the whole msg is shown in one
     * text color.
     */
    public void insertAdminMsg(String name, String msg) {
        if (!TextUtils.isEmpty(name)) {
            String text = IMG_FLAG + " " + name + "：" + msg;
            SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_live_top_message);
            // An ImageSpan draws the drawable at its bounds, so the intrinsic size must be set
            // here or the icon has no size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            int flagStart = 0;
            int flagEnd = IMG_FLAG.length();
            spannableString.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
                    flagStart, flagEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            int nicknameStart = flagEnd + 1;
            int nicknameEnd = nicknameStart + name.length();
            spannableString.setSpan(new ForegroundColorSpan(0xFFBAE4FF), nicknameStart, nicknameEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            adminText.setTextColor(ResourceUtils.getColor(getContext(), R.color.general_color_3));
            adminText.setText(spannableString);
        } else {
            adminText.setTextColor(0xFFBAE4FF);
            adminText.setText(msg);
        }
        // Visibility depends only on msg; an empty msg hides the container even when a name was
        // given.
        if (TextUtils.isEmpty(msg)) {
            adminContainer.setVisibility(View.GONE);
        } else {
            adminContainer.setVisibility(View.VISIBLE);
        }
    }

    private void showNewMsgHint() {
        newMsgView.setVisibility(View.VISIBLE);
    }

    private void hideNewMsgHint() {
        newMsgView.setVisibility(View.GONE);
    }

    /**
     * Moves one pending message into the list per pass and re-posts itself
     * while messages remain and the user is not scrolling.
     */
    @Override
    public void run() {
        // Each pass adds at most one queued message. If the user is scrolling, the pass adds
        // nothing, clears runScheduled and leaves the queue for onScrolled or the hint click to
        // restart.
        if (!pendingMsgs.isEmpty() && !userScrolling) {
            runScheduled = true;
            adapter.addItem(pendingMsgs.poll());
            if (atBottom) {
                // scrollToEnd also zeroes unreadCount, so messages shown while the list sits at
                // the bottom never accumulate in the hint.
                scrollToEnd();
            }
        }

        // Re-posting instead of looping spreads a burst of messages over successive passes of the
        // view's message queue.
        if (!pendingMsgs.isEmpty() && !userScrolling) {
            post(this);
        } else {
            runScheduled = false;
        }
    }

    /**
     * Finds the first adapter item whose msgId equals msgId, using a null-safe comparison, then
     * removes it from the list returned by getItems() and notifies that position. Messages still
     * in pendingMsgs are not searched, and an unknown id changes nothing.
     */
    public void deleteCommentMsg(String msgId) {
        LiveCommentMsg liveCommentMsg = null;
        // This unchecked cast treats every adapter item as a LiveCommentMsg; an item of another
        // type would fail with ClassCastException inside the loop.
        List<LiveCommentMsg> csts = (List<LiveCommentMsg>) (List<?>) adapter.getItems();
        for (LiveCommentMsg cmm : csts) {
            if (ObjectUtils.safeEquals(msgId, cmm.msgId)) {
                liveCommentMsg = cmm;
                break;
            }
        }
        if (liveCommentMsg != null) {
            int position = csts.indexOf(liveCommentMsg);
            csts.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }
}
