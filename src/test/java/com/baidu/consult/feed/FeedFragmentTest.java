package com.baidu.consult.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.backend.Store;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.feed.item.FeedTopicItem;
import com.baidu.consult.home.HomeTestSupport;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The feed tab: the newest entries of the backend, ten a page, and the next page when the list
 * asks for more.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedFragmentTest {

    /** Holds the tab as the index screen does. */
    public static class Host extends KsBaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(android.R.id.custom);
            setContentView(content);
            FeedFragment tab = new FeedFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.custom, tab).commitNow();
            tab.setUserVisibleHint(true);
        }

        @Override
        public EventHandler getEventHandler() {
            return null;
        }
    }

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
    }

    /** Entries the backend's feed holds: answered questions, topics, videos and live rooms. */
    private static int feedSize() {
        Store store = HomeTestSupport.store();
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

    @Test
    public void showsTheNewestEntriesAndTheNextPageOnDemand() {
        Store.User expert = HomeTestSupport.expert("王磊");
        // At least one topic even when earlier tests left twelve entries: the newest must be ours.
        for (int i = 0; i == 0 || feedSize() < 12; i++) {
            HomeTestSupport.addTopic(expert, "简历怎么写 " + i, "11");
        }
        final int total = feedSize();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        final CustomRecyclerView list = (CustomRecyclerView) host.findViewById(FeedResources.id.feed_recycler);
        final RecyclerAdapter adapter = (RecyclerAdapter) list.getAdapter();

        HomeTestSupport.waitFor("first page", () -> adapter.getItemCount() == 10);
        // Newest first: the topics just added head the feed.
        FeedTopicItem first = (FeedTopicItem) adapter.getItems().get(0);
        assertTrue(first.topic.topicInfo.title.startsWith("简历怎么写"));

        HomeTestSupport.askMore(list);
        HomeTestSupport.waitFor("second page", () -> adapter.getItemCount() == Math.min(total, 20));
    }

    @Test
    public void aFailedLoadLeavesAnEmptyListAndTellsWhy() {
        HomeTestSupport.failRequests("网络不给力");
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CustomRecyclerView list = (CustomRecyclerView) host.findViewById(FeedResources.id.feed_recycler);

        HomeTestSupport.waitFor("error", () -> "网络不给力".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
