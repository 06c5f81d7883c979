/*
 * Opens the main IndexActivity, switches to its user-centre tab and walks every row of the tab's
 * RecyclerView, once as a student and once as an expert. Rows are scrolled into view one at a
 * time, their visible labels are collected by a recursive walk, and the collected labels are
 * compared with the entries each role should and should not see. The second test taps entries by
 * label, climbing to the view that takes clicks, and checks each started activity. Each openTab
 * call builds a new main screen, so it must come after the sign-in it depends on.
 */
package com.baidu.consult.usercenter;

import static com.baidu.consult.order.OrderTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.consult.activity.IndexActivity;
import com.baidu.consult.backend.Store;
import com.baidu.consult.expert.ExpertTestSupport;
import com.baidu.consult.expert.activity.ExpertApplySelectTypeActivity;
import com.baidu.consult.expert.activity.ExpertDealActivity;
import com.baidu.consult.expert.activity.ExpertEditBriefActivity;
import com.baidu.consult.expert.activity.ExpertEssayActivity;
import com.baidu.consult.expert.activity.ExpertTopicActivity;
import com.baidu.consult.question.activity.MyQuestionActivity;
import com.baidu.consult.question.activity.MyViewedQuestionActivity;
import com.baidu.consult.usercenter.activity.MyCollectionsActivity;
import com.baidu.consult.usercenter.activity.MyCouponActivity;
import com.baidu.consult.usercenter.activity.MyOrderExpertsActivity;
import com.baidu.consult.usercenter.activity.MyViewExpertActivity;
import com.baidu.consult.usercenter.activity.SettingsActivity;
import com.baidu.consult.video.activity.ExpertLiveListActivity;
import com.baidu.consult.video.activity.ExpertVideoListActivity;
import com.baidu.consult.wallet.activity.ExpertWalletActivity;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.IndexActivityConfig;
import com.baidu.iknow.core.widget.TabPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The 我的 tab, opened as the user opens it: the main screen, then its 我的 tab. A student sees the
 * entry to become an expert; an expert sees the expert's own tools instead. Every row is shown
 * with a height, and every entry opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterFragmentTest {

    /** Opens the main screen as the app's start does, taps its 我的 tab and returns the tab's list. */
    private static RecyclerView openTab() {
        // Built fresh on each call, so the tab reflects whichever account is signed in at that
        // moment.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class,
                IndexActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent()).setup().get();
        ((TabPageIndicator) index.findViewById(R.id.index_pageindicator)).getTabViewAt(4).performClick();
        // Tapping tab 4 must select the user-centre page of the pager.
        assertEquals(IndexActivityConfig.USER_CENTER_PAGE,
                ((ViewPager) index.findViewById(R.id.index_viewpager)).getCurrentItem());
        View title = index.findViewById(R.id.usercenter_titlebar);
        View list = index.findViewById(R.id.recycler_usercenter);
        // The title must have a height and end at or above the list's top, so the two cannot
        // overlap.
        assertTrue("the title sits above the list", title.getHeight() > 0 && title.getBottom() <= list.getTop());
        // The found view wraps an inner RecyclerView with the platform list id, and that inner
        // view is the one scrolled and read.
        return (RecyclerView) list.findViewById(android.R.id.list);
    }

    /** Scrolls the row at position on screen and returns it, laid out. */
    private static View show(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Advances the main looper by 100 ms so that the scroll and layout run before the row is
        // looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Null if the row is still not laid out, which makes the callers fail when they use it.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The shown labels in view (a row, a grid cell), each with a height. */
    private static void labels(View view, List<TextView> out) {
        // Only visible, laid-out, non-empty TextViews count, so hidden or empty labels are left
        // out.
        if (view instanceof TextView && view.isShown() && view.getHeight() > 0
                && ((TextView) view).length() > 0) {
            out.add((TextView) view);
        }
        // Recurses depth first into every ViewGroup, so labels nested in grid cells are found in
        // child order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            labels(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * Brings each row on screen in turn: it has a height, lies within the list and leaves room for
     * others. Returns the labels the rows show.
     */
    private static List<String> shownLabels(RecyclerView list) {
        // Checked first, since a zero-height list would make every row check below fail for a
        // different reason.
        assertTrue("the list has a height", list.getHeight() > 0);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = show(list, i);
            // A row as tall as the list or taller would leave no room for other rows, and its top
            // and bottom must lie inside the list. For a list 1000 tall, a row spanning 900..1100
            // fails.
            assertTrue("row " + i + " is on screen with a height: " + row.getTop() + ".." + row.getBottom()
                            + " of " + list.getHeight(),
                    row.getHeight() > 0 && row.getHeight() < list.getHeight()
                            && row.getTop() >= 0 && row.getBottom() <= list.getHeight());
            List<TextView> shown = new ArrayList<>();
            labels(row, shown);
            for (TextView label : shown) {
                texts.add(label.getText().toString());
            }
        }
        return texts;
    }

    /** Taps the entry whose label starts with text, on the view that takes the tap, as a user would. */
    private static void tap(RecyclerView list, String text) {
        // Searches rows in adapter order and taps the first label that begins with text, so a key
        // can match a label that carries a count after it.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = show(list, i);
            List<TextView> shown = new ArrayList<>();
            labels(row, shown);
            for (TextView label : shown) {
                if (label.getText().toString().startsWith(text)) {
                    View target = label;
                    // Climbs from the label toward the row until it reaches a view with a click
                    // listener, and goes no higher than the row.
                    while (target != row && !target.hasOnClickListeners()) {
                        target = (View) target.getParent();
                    }
                    // Fails when neither the label nor any ancestor up to the row takes clicks.
                    assertTrue(text + " can be tapped", target.hasOnClickListeners() && target.getHeight() > 0);
                    target.performClick();
                    return;
                }
            }
        }
        // Reached only when no shown label in any row matches.
        fail("no entry " + text);
    }

    private static void tapsOpen(RecyclerView list, Map<String, Class<? extends Activity>> entries) {
        // The list's context is the main activity, which starts each entry's screen.
        Activity index = (Activity) list.getContext();
        for (Map.Entry<String, Class<? extends Activity>> entry : entries.entrySet()) {
            tap(list, entry.getKey());
            // Each tap must start that entry's activity before the next tap, and the map's
            // insertion order sets the tap order.
            ExpertTestSupport.nextStarted(index, entry.getValue());
        }
    }

    private static Store.User signInExpert(String account) {
        Store.User expert = signIn(account);
        // Sets the role on the Store user returned by signIn, which changes the stored record and
        // not the details already signed in.
        expert.role = 2;
        // Signed out first, so that the sign-in waits for the details with the new role.
        AccountManager.getInstance().logout(false);
        signIn(account);
        return expert;
    }

    /**
     * Entries that both a student and an expert must see.
     */
    private static final List<String> STUDENT_ENTRIES = Arrays.asList("我是学员", "我预约的大咖", "我喜欢的大咖",
            "我浏览过的大咖", "我问过的问题", "我看过的问答", "优惠券", "钱包");

    @Test
    public void theTabShowsEveryRowWithAHeightForAStudentAndForAnExpert() {
        Store.User student = signIn("tab_student");
        List<String> studentRows = shownLabels(openTab());
        // The collected labels form the failure message, so a failure shows what the tab did show.
        assertTrue(studentRows.toString(), studentRows.containsAll(STUDENT_ENTRIES));
        assertTrue(studentRows.toString(), studentRows.containsAll(Arrays.asList(student.displayName, "成为大咖", "设置")));
        // The expert-only header must not appear for a student.
        assertFalse(studentRows.contains("我是大咖"));

        Store.User expert = signInExpert("tab_expert");
        List<String> expertRows = shownLabels(openTab());
        assertTrue(expertRows.toString(), expertRows.containsAll(STUDENT_ENTRIES));
        assertTrue(expertRows.toString(), expertRows.containsAll(Arrays.asList(expert.displayName, "我是大咖",
                "添加话题", "个人介绍", "我的订单", "设置")));
        // A fresh expert's content counts show as zero.
        assertTrue(expertRows.toString(), expertRows.containsAll(Arrays.asList("文章(0)", "视频(0)", "直播(0)")));
        // The entry for becoming an expert must not appear once the user is an expert.
        assertFalse(expertRows.contains("成为大咖"));
    }

    @Test
    public void eachEntryOfTheTabOpensItsScreen() {
        signIn("tab_student_taps");
        Map<String, Class<? extends Activity>> student = new LinkedHashMap<>();
        student.put("我预约的大咖", MyOrderExpertsActivity.class);
        student.put("我喜欢的大咖", MyCollectionsActivity.class);
        student.put("我浏览过的大咖", MyViewExpertActivity.class);
        student.put("我问过的问题", MyQuestionActivity.class);
        student.put("我看过的问答", MyViewedQuestionActivity.class);
        student.put("优惠券", MyCouponActivity.class);
        student.put("钱包", ExpertWalletActivity.class);
        student.put("成为大咖", ExpertApplySelectTypeActivity.class);
        student.put("设置", SettingsActivity.class);
        // The student's entries are tapped in insertion order on one tab instance.
        tapsOpen(openTab(), student);

        signInExpert("tab_expert_taps");
        Map<String, Class<? extends Activity>> expert = new LinkedHashMap<>();
        expert.put("添加话题", ExpertTopicActivity.class);
        // Matched by prefix, since the tab shows this label with a count after it.
        expert.put("文章", ExpertEssayActivity.class);
        expert.put("视频", ExpertVideoListActivity.class);
        expert.put("直播", ExpertLiveListActivity.class);
        expert.put("个人介绍", ExpertEditBriefActivity.class);
        expert.put("我的订单", ExpertDealActivity.class);
        tapsOpen(openTab(), expert);
    }
}
