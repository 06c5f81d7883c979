/*
 * Tests the feed tab under Robolectric: each test puts entries straight into the backend's Store,
 * shows the feed either through the main screen's tab or in a host from HomeTestSupport.showTab,
 * and then waits on the main looper until the RecyclerAdapter holds the expected rows. The store
 * lives on across tests, so counts come from feedSize rather than from fixed numbers, and the
 * newest-first order lets a test find its own entries at the top. HomeTestSupport.failRequests
 * makes the requests fail, and the error is read back from the latest toast. A live room's close
 * is sent through EventBindingLocator to every bound listener.
 */
package com.baidu.consult.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.activity.IndexActivity;
import com.baidu.consult.backend.Store;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.core.event.EventExpertLiveClose;
import com.baidu.consult.feed.item.FeedArticleItem;
import com.baidu.consult.feed.item.FeedLiveItem;
import com.baidu.consult.feed.item.FeedQuestionItem;
import com.baidu.consult.feed.item.FeedTopicItem;
import com.baidu.consult.feed.item.FeedVideoItem;
import com.baidu.consult.home.HomeTestSupport;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.atom.IndexActivityConfig;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.TabPageIndicator;
import com.baidu.iknow.yap.core.EventBindingLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The feed tab: the newest entries of the backend, ten a page, and the next page when the list
 * asks for more.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
    }

    /** Entries the backend's feed holds: answered questions, topics, videos and live rooms. */
    private static int feedSize() {
        // Counts every topic and video, each question that has an answer and each room at status
        // 10; articles are not counted. Example: 3 topics, 1 video, 2 answered questions, 1
        // unanswered question and one room at status 10 give 3 + 1 + 2 + 1 = 7.
        Store store = OrderTestSupport.store();
        int n = store.topics.size() + store.videos.size();
        for (Store.Question q : store.questions.values()) {
            if (q.answer != null) {
                n++;
            }
        }
        for (Store.LiveRoom room : store.rooms.values()) {
            if (room.status == 10) {
                n++;
            }
        }
        return n;
    }

    /**
     * The feed tab of the main screen, as a new user taps it: one row of each kind the backend
     * makes (answered question, topic, article, video, open live room), each on screen with a height.
     */
    @Test
    public void theFeedTabShowsARowOfEachKindOnScreen() {
        // One entry of each kind is built for a new expert, each stamped Store.now(); the loop
        // below relies on these five filling rows 0 to 4.
        Store store = OrderTestSupport.store();
        Store.User expert = store.newUser();
        expert.displayName = "赵敏";
        expert.role = 2;
        expert.userType = 2;
        Store.Question question = new Store.Question();
        question.id = store.nextId();
        // The asker is another user, not the expert who answers.
        question.askerUid = HomeTestSupport.expert("陈静").uid;
        question.expertUid = expert.uid;
        question.text = "天使轮估值怎么定";
        question.status = 2;
        question.answer = new Store.Answer();
        question.answer.id = store.nextId();
        question.answer.text = "看团队与市场";
        question.answer.createTime = Store.now();
        store.questions.put(question.id, question);
        Store.Article article = new Store.Article();
        article.id = store.nextId();
        article.uid = expert.uid;
        article.title = "融资十问";
        article.createTime = Store.now();
        store.articles.put(article.id, article);
        Store.Video video = new Store.Video();
        video.id = store.nextId();
        video.uid = expert.uid;
        video.title = "路演要点";
        video.createTime = Store.now();
        store.videos.put(video.id, video);
        Store.LiveRoom room = store.roomFor(expert);
        // Status 10 is the room state that feedSize counts and that the closing test gives to open
        // rooms.
        room.status = 10;
        room.beginTime = Store.now();
        HomeTestSupport.addTopic(expert, "商业计划书怎么写", "21");

        // The whole main screen is built and tab 1 is tapped, so the feed fragment comes from the
        // app's own tab wiring rather than from showTab.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class,
                IndexActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent()).setup().get();
        ((TabPageIndicator) index.findViewById(com.baidu.consult.R.id.index_pageindicator))
                .getTabViewAt(1).performClick();
        CustomRecyclerView list = (CustomRecyclerView) index.findViewById(FeedResources.id.feed_recycler);
        final RecyclerAdapter adapter = (RecyclerAdapter) list.getAdapter();
        // At least five, the number of rows checked below; the store may hold fewer than a full
        // page here.
        OrderTestSupport.waitFor("first page", () -> adapter.getItemCount() >= 5);

        Set<Class<?>> shown = new HashSet<>();
        RecyclerView recycler = list.getRecycler();
        // Each position is scrolled to and laid out before it is measured, because a row off
        // screen has no view to read.
        for (int i = 0; i < 5; i++) {
            recycler.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = recycler.getLayoutManager().findViewByPosition(i);
            assertNotNull("row " + i + " is not laid out", row);
            // The part of the row that the window shows.
            Rect seen = new Rect();
            // A row passes only with a positive height and a non-empty visible rectangle in the
            // window.
            assertTrue("row " + i + " is " + row.getHeight() + " px high",
                    row.getHeight() > 0 && row.getGlobalVisibleRect(seen) && seen.height() > 0);
            shown.add(adapter.getItems().get(i).getClass());
        }
        // The set must equal the five kinds exactly: if two rows shared a kind, one kind would be
        // missing and the equality would fail.
        assertEquals(new HashSet<Class<?>>(Arrays.asList(FeedQuestionItem.class, FeedTopicItem.class,
                FeedArticleItem.class, FeedVideoItem.class, FeedLiveItem.class)), shown);
    }

    @Test
    public void showsTheNewestEntriesAndTheNextPageOnDemand() {
        Store.User expert = HomeTestSupport.expert("王磊");
        // At least one topic even when earlier tests left twelve entries: the newest must be ours.
        for (int i = 0; i == 0 || feedSize() < 12; i++) {
            HomeTestSupport.addTopic(expert, "简历怎么写 " + i, "11");
        }
        // Taken after the topics are added, so the second page is expected to bring min(total, 20)
        // rows: with 15 entries the wait is for 15, with 40 for 20.
        final int total = feedSize();
        Activity host = HomeTestSupport.showTab(new FeedFragment());
        final CustomRecyclerView list = (CustomRecyclerView) host.findViewById(FeedResources.id.feed_recycler);
        final RecyclerAdapter adapter = (RecyclerAdapter) list.getAdapter();

        // Exactly ten, the size of a page.
        OrderTestSupport.waitFor("first page", () -> adapter.getItemCount() == 10);
        // Newest first: the topics just added head the feed.
        FeedTopicItem first = (FeedTopicItem) adapter.getItems().get(0);
        assertTrue(first.topic.topicInfo.title.startsWith("简历怎么写"));

        HomeTestSupport.askMore(list);
        OrderTestSupport.waitFor("second page", () -> adapter.getItemCount() == Math.min(total, 20));
    }

    @Test
    public void aFailedNextPageKeepsTheFirstPage() {
        Store.User expert = HomeTestSupport.expert("王磊");
        for (int i = 0; feedSize() < 12; i++) {
            HomeTestSupport.addTopic(expert, "面试怎么准备 " + i, "11");
        }
        Activity host = HomeTestSupport.showTab(new FeedFragment());
        CustomRecyclerView list = (CustomRecyclerView) host.findViewById(FeedResources.id.feed_recycler);
        final RecyclerAdapter adapter = (RecyclerAdapter) list.getAdapter();
        OrderTestSupport.waitFor("first page", () -> adapter.getItemCount() == 10);

        // Requests fail only from here on, so the first page above loaded normally.
        HomeTestSupport.failRequests("网络不给力");
        HomeTestSupport.askMore(list);
        // String.valueOf turns a missing toast into text, so the comparison does not throw while
        // nothing has been shown yet.
        OrderTestSupport.waitFor("error", () -> "网络不给力".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The failed page neither clears nor adds rows: the count stays at the first page's ten.
        assertEquals(10, adapter.getItemCount());
    }

    @Test
    public void aFailedLoadLeavesAnEmptyListAndTellsWhy() {
        // Failing before the tab is shown makes the first page fail as well.
        HomeTestSupport.failRequests("网络不给力");
        Activity host = HomeTestSupport.showTab(new FeedFragment());
        CustomRecyclerView list = (CustomRecyclerView) host.findViewById(FeedResources.id.feed_recycler);

        OrderTestSupport.waitFor("error", () -> "网络不给力".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** One of two open live rooms closes: only its row turns into a published video, on screen. */
    @Test
    public void closingALiveRoomChangesOnlyItsRow() {
        Store store = OrderTestSupport.store();
        final Store.LiveRoom closed = store.roomFor(HomeTestSupport.expert("王磊"));
        // Both rooms are set to status 10 and begin now, so both count as open when the feed
        // loads.
        closed.status = 10;
        closed.beginTime = Store.now();
        final Store.LiveRoom open = store.roomFor(HomeTestSupport.expert("陈静"));
        open.status = 10;
        open.beginTime = Store.now();
        Activity host = HomeTestSupport.showTab(new FeedFragment());
        CustomRecyclerView list = (CustomRecyclerView) host.findViewById(FeedResources.id.feed_recycler);
        final RecyclerAdapter adapter = (RecyclerAdapter) list.getAdapter();
        OrderTestSupport.waitFor("first page", () -> adapter.getItemCount() > 0);

        // Sends the close for one room id to every bound listener; idling then lets the list bind
        // the changed row.
        EventBindingLocator.getNotifyAll(EventExpertLiveClose.class).onCloseExpertLive(closed.id);
        shadowOf(Looper.getMainLooper()).idle();
        Set<String> shown = new HashSet<>();
        // Only rows that are laid out have a view to read and rows off screen are skipped, so the
        // two checks below also require both rooms' rows to be on screen.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View row = list.getRecycler().getLayoutManager().findViewByPosition(i);
            if (row != null && adapter.getItems().get(i) instanceof FeedLiveItem) {
                String roomId = ((FeedLiveItem) adapter.getItems().get(i)).live.roomId;
                // Pairs each room id with the info text of its row, so each expected text is tied
                // to its own room.
                shown.add(roomId + " " + ((TextView) row.findViewById(FeedResources.id.expert_feed_info)).getText());
            }
        }
        assertTrue(shown.contains(closed.id + " 发表的视频"));
        assertTrue(shown.contains(open.id + " 正在直播"));
    }
}
