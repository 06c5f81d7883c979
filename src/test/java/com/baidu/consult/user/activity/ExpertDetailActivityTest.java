/*
 * Drives an expert's detail screen the way a user reaches it, with Robolectric against the backend
 * data that OrderTestSupport.store() exposes. Every test starts the app first, then
 * openFromTheHomeTab builds the index, waits for the home list, clicks the first NewTopicCell row
 * and builds ExpertDetailActivity from the intent that click records. The tests then check header
 * texts, on-screen rectangles from shown, tab pages and scroll offsets, and the next started
 * intents. Only the evaluation test removes what it adds to the Store, in a finally block, so its
 * orders and commenter do not reach later tests.
 */
package com.baidu.consult.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.consult.activity.IndexActivity;
import com.baidu.consult.backend.Store;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.R;
import com.baidu.consult.home.activity.ExpertBriefActivity;
import com.baidu.consult.home.activity.TopicDetailActivity;
import com.baidu.consult.home.adapter.cell.NewTopicCell;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.question.activity.AskExpertActivity;
import com.baidu.consult.user.item.NewTopicItem;
import com.baidu.iknow.core.atom.ImageBrowserActivityConfig;
import com.baidu.iknow.core.atom.IndexActivityConfig;
import com.baidu.iknow.core.atom.TopicDetailActivityConfig;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * An expert's page as the home tab's expert row opens it: the header with the city and region,
 * the brief and the like count from the backend, the tabs with the expert's topics on screen, and
 * the screens its brief, topics and ask button lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertDetailActivityTest {

    @Before
    public void setUp() {
        // Runs before every test because openFromTheHomeTab needs a started app and its Store to
        // build the index and the expert screen.
        OrderTestSupport.startApp();
    }

    /** The main screen at the app's start; a tap on the home tab's first expert row. */
    private static ExpertDetailActivity openFromTheHomeTab() {
        // setup() takes the index through create, start and resume, so its views are inflated and
        // the home list begins loading.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class,
                IndexActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent()).setup().get();
        RecyclerView home = ((CustomRecyclerView) index.findViewById(R.id.home_recycleview)).getRecycler();
        final RecyclerAdapter rows = (RecyclerAdapter) home.getAdapter();
        // Home rows arrive later than setup, so the search below would read from an empty list
        // without this wait.
        OrderTestSupport.waitFor("home rows", () -> rows.getItemCount() > 0);
        int row = 0;
        // Takes the first NewTopicCell; if there is none, get(row) throws
        // IndexOutOfBoundsException once row passes the last item.
        while (!(rows.getItems().get(row) instanceof NewTopicCell)) {
            row++;
        }
        // Scrolling and idling first lets the layout manager bind that row, because
        // findViewByPosition returns null for a position with no laid-out view.
        home.scrollToPosition(row);
        OrderTestSupport.idle();
        home.getLayoutManager().findViewByPosition(row).performClick();
        // Robolectric only records the started intent, so the expert screen is built from it by
        // hand below.
        Intent intent = OrderTestSupport.nextStarted(index);
        assertEquals(ExpertDetailActivity.class.getName(), intent.getComponent().getClassName());
        final ExpertDetailActivity expert = Robolectric.buildActivity(ExpertDetailActivity.class, intent).setup().get();
        // The container turns VISIBLE once the expert's data has loaded, and only then do the
        // header texts hold backend values.
        OrderTestSupport.waitFor("expert", () -> expert.findViewById(R.id.expert_detail_content_container)
                .getVisibility() == View.VISIBLE);
        return expert;
    }

    /** The part of the view that is on screen; empty when it is not shown or 0 px high. */
    private static Rect shown(View view) {
        Rect rect = new Rect();
        // getGlobalVisibleRect returns false when no part of the view is visible; the fresh empty
        // Rect then has height 0, which the assertions treat as not shown.
        return view.isShown() && view.getGlobalVisibleRect(rect) ? rect : new Rect();
    }

    @Test
    public void showsTheBriefTheLikesAndTheTopicsOnScreenAndOpensThem() {
        Store store = OrderTestSupport.store();
        // A fan of every expert, so that the like count is the backend's and not the layout's 0.
        store.newUser().favors.addAll(store.users.keySet());
        final ExpertDetailActivity activity = openFromTheHomeTab();
        // Counts every Store user whose favors hold the opened expert's id; the user added above
        // is one of them, so the expected count is at least 1, e.g. "1人喜欢" when no one else likes
        // this expert.
        int fans = 0;
        for (Store.User user : store.users.values()) {
            fans += user.favors.contains(activity.expertId) ? 1 : 0;
        }

        // expertId is read back from the activity, since which expert opens depends on whichever
        // topic row comes first on the home tab.
        Store.User expert = store.users.get(activity.expertId);
        assertNotNull(expert.region);
        // City name and region are joined by the katakana middle dot U+30FB.
        assertEquals(store.cities.get(expert.cityId) + "\u30fb" + expert.region,
                ((TextView) activity.findViewById(R.id.expert_location_info)).getText().toString());
        TextView brief = (TextView) activity.findViewById(R.id.expert_brief_content);
        assertEquals(expert.brief, brief.getText().toString());
        assertTrue(shown(brief).height() > 0);
        TextView likes = (TextView) activity.findViewById(R.id.expert_collect_number);
        assertEquals(fans + "人喜欢", likes.getText().toString());
        assertTrue(shown(likes).height() > 0);

        // The tabs (questions, topics, articles, videos) are made once the header is laid out.
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        OrderTestSupport.waitFor("tabs", () -> pager.getAdapter() != null);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        assertEquals(4, tabs.getTabCount());
        Rect tabsShown = shown(tabs);
        assertTrue(tabsShown.height() > 0);
        // Index 1 is the topics tab; idling lets the pager create that fragment and its view
        // before getItem(1).getView() is read.
        tabs.getTabAt(1).select();
        OrderTestSupport.idle();
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        RecyclerView topics = ((CustomRecyclerView) page.findViewById(R.id.recycler_view)).getRecycler();
        // Adapter position 1 must hold a NewTopicItem, and that same row is then checked on screen
        // and clicked.
        RecyclerItem item = ((RecyclerAdapter) topics.getAdapter()).getItems().get(1);
        assertTrue(item instanceof NewTopicItem);
        View topic = topics.getLayoutManager().findViewByPosition(1);
        Rect topicShown = shown(topic);
        // The row's top must not be above the tabs' bottom edge, so the header is not covering it.
        assertTrue("topic row at " + topicShown + ", tabs at " + tabsShown,
                topicShown.height() > 0 && topicShown.top >= tabsShown.bottom);

        activity.findViewById(R.id.tv_brief_view_more).performClick();
        assertEquals(ExpertBriefActivity.class.getName(),
                OrderTestSupport.nextStarted(activity).getComponent().getClassName());
        topic.performClick();
        Intent topicDetail = OrderTestSupport.nextStarted(activity);
        assertEquals(TopicDetailActivity.class.getName(), topicDetail.getComponent().getClassName());
        // The topic id handed to TopicDetailActivity must be the one in the clicked row's item.
        assertEquals(((NewTopicItem) item).newTopic.topicId,
                topicDetail.getStringExtra(TopicDetailActivityConfig.INPUT_TOPIC_ID));
    }

    @Test
    public void anAskFromTheExpertsPageComesFromIt() {
        OrderTestSupport.signIn("detail_asker");
        ExpertDetailActivity activity = openFromTheHomeTab();
        activity.findViewById(R.id.ask_now).performClick();
        Intent intent = OrderTestSupport.nextStarted(activity);
        assertEquals(AskExpertActivity.class.getName(), intent.getComponent().getClassName());

        // Builds the ask screen from the recorded intent so that its from field is the value it
        // read from that intent.
        AskExpertActivity ask = Robolectric.buildActivity(AskExpertActivity.class, intent).setup().get();
        // 101: the expert's page, the source that the ask's statistics report.
        assertEquals(101, (int) ReflectionHelpers.getField(ask, "from"));
    }

    /**
     * An evaluation with two photos, opened through the expert's first evaluation: its detail
     * list shows both photos, and a tap on the second opens the image browser at it.
     */
    @Test
    public void theEvaluationsShowTheirPhotosAndATapBrowsesThem() {
        Store store = OrderTestSupport.store();
        Store.User commenter = store.newUser();
        commenter.displayName = "评价人";
        // An evaluated order on each expert's topic, so whichever expert opens has one.
        List<String> orders = new ArrayList<>();
        // Gives every topic one order from the new commenter, with stage 2003 and a comment of two
        // photo ids, so whichever expert opens shows this evaluation.
        for (Store.Topic topic : new ArrayList<>(store.topics.values())) {
            Store.Order order = new Store.Order();
            order.id = store.nextId();
            order.topicId = topic.id;
            order.expertUid = topic.expertUid;
            order.userUid = commenter.uid;
            order.stage = 2003;
            order.comment = new Store.Comment();
            order.comment.orderId = order.id;
            order.comment.topicId = topic.id;
            order.comment.expertUid = topic.expertUid;
            order.comment.userUid = commenter.uid;
            order.comment.content = "讲得很透彻";
            // Two comma-separated photo ids, which the browser later receives as a list of size 2.
            order.comment.pids = "photo_a,photo_b";
            order.comment.createTime = Store.now();
            store.orders.put(order.id, order);
            orders.add(order.id);
        }
        // The finally block removes the added orders and commenter even when an assertion fails,
        // since the Store is read by other tests.
        try {
            final ExpertDetailActivity activity = openFromTheHomeTab();
            // The evaluations open as a fragment in android.R.id.content, which is looked up
            // below.
            activity.findViewById(R.id.comment_view_more_txt).performClick();
            OrderTestSupport.idle();
            final View evaluations = activity.getSupportFragmentManager()
                    .findFragmentById(android.R.id.content).getView();
            // Waits for both the row and its text, since the row view can exist before the comment
            // is bound to it.
            OrderTestSupport.waitFor("evaluation rows", () -> evaluations.findViewById(R.id.evaluate_detail) != null
                    && "讲得很透彻".equals(((TextView) evaluations.findViewById(R.id.evaluate_detail)).getText().toString()));
            OrderTestSupport.idle();

            View first = evaluations.findViewById(R.id.comment_photo_container_1);
            View second = evaluations.findViewById(R.id.comment_photo_container_2);
            assertTrue(shown(first).height() > 0 && shown(second).height() > 0);
            // With two photos the third container is INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, evaluations.findViewById(R.id.comment_photo_container_3).getVisibility());
            ((ViewGroup) second).getChildAt(0).performClick();
            Intent browser = OrderTestSupport.nextStarted(activity);
            assertNotNull(browser);
            assertEquals(2, browser.getStringArrayListExtra(ImageBrowserActivityConfig.INPUT_IMAGE_URL).size());
            assertEquals(1, browser.getIntExtra(ImageBrowserActivityConfig.INPUT_IMAGE_INDEX, -1));
        } finally {
            for (String id : orders) {
                store.orders.remove(id);
            }
            store.users.remove(commenter.uid);
        }
    }

    /**
     * On a smaller screen (360dp high) the header is taller than the room for the pages: scrolling
     * the topic page brings the tabs and the topics up, fades the title bar in and scrolls the
     * question page with it.
     */
    @Test
    @Config(qualifiers = "h360dp")
    public void scrollingAPageMovesTheHeaderUpAndTheOtherPagesWithIt() {
        // The 360dp-high qualifier makes the header taller than the room left for the pages, so
        // the page must scroll for the header to collapse.
        ExpertDetailActivity activity = openFromTheHomeTab();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        OrderTestSupport.waitFor("tabs", () -> pager.getAdapter() != null);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
        View header = activity.findViewById(R.id.smooth_app_bar);
        tabs.getTabAt(1).select();
        OrderTestSupport.idle();
        RecyclerView topics = page(pager, 1);
        RecyclerView questions = page(pager, 0);

        // Scrolls by the header's collapsible height, e.g. a 300 px header with a 100 px minimum
        // scrolls 200 px, leaving the header at its minimum.
        topics.scrollBy(0, header.getHeight() - header.getMinimumHeight());
        OrderTestSupport.idle();
        Rect tabsShown = shown(tabs);
        Rect topicShown = shown(topics.getLayoutManager().findViewByPosition(1));
        assertTrue("topic row at " + topicShown + ", tabs at " + tabsShown,
                tabsShown.height() > 0 && topicShown.height() > 0 && topicShown.top >= tabsShown.bottom);
        // The title bar is opaque once the header has moved up by 45dp.
        assertEquals(1f, activity.findViewById(R.id.customtitlebar_bottom_divider).getAlpha(), 0f);
        // The question page, not touched here, must end at the same offset as the scrolled topic
        // page.
        assertEquals(topics.computeVerticalScrollOffset(), questions.computeVerticalScrollOffset());
    }

    private static RecyclerView page(ViewPager pager, int position) {
        // Assumes the fragment at this position already has a view, which is why callers select a
        // tab and idle first.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(position).getView();
        return ((CustomRecyclerView) page.findViewById(R.id.recycler_view)).getRecycler();
    }
}
