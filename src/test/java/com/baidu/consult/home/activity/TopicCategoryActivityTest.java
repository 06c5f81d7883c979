/*
 * Checks the path from the home tab to a section's topic list. The stored city is set to the city
 * of the expert 李娜 (上海) and the index screen is built. The second cell of its section grid is
 * tapped, and the topic category screen is built from the intent that tap started. The topic
 * adapter is polled until a row is laid out; it must then hold exactly one topic, visible with a
 * height.
 */
package com.baidu.consult.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.consult.activity.IndexActivity;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.home.HomeTestSupport;
import com.baidu.consult.home.R;
import com.baidu.consult.home.entity.NewTopicItem;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.atom.IndexActivityConfig;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A section of the home tab opened as the user taps it: the topics tab lists the topics of the
 * stored city in that section, on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicCategoryActivityTest {

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
    }

    /** The section's cell in the home tab's grid, once the grid shows it. */
    private static View section(IndexActivity index, int position) {
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.home_topic_category_recycler);
        return grid == null ? null : grid.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void aSectionOfTheHomeTabListsItsTopicsOnScreen() {
        // The city id comes from that expert, so the stored city matches hers; it is set before
        // the index screen loads.
        HomeTestSupport.inCity(HomeTestSupport.expert("李娜").cityId, "上海");
        final IndexActivity index = Robolectric.buildActivity(IndexActivity.class,
                IndexActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent()).setup().get();
        // The second section is 创业.
        OrderTestSupport.waitFor("the sections", () -> section(index, 1) != null);
        section(index, 1).performClick();
        // Built from the intent the tap started, not from a fresh config, so the section passed is
        // the one tapped.
        TopicCategoryActivity activity = Robolectric.buildActivity(TopicCategoryActivity.class,
                OrderTestSupport.nextStarted(index)).setup().get();

        final RecyclerView list = ((CustomRecyclerView) activity.findViewById(R.id.topic_recycler)).getRecycler();
        final RecyclerAdapter topics = (RecyclerAdapter) list.getAdapter();
        // Waits for an adapter row and its laid-out view together; exactly one topic must then be
        // listed for this city and section.
        OrderTestSupport.waitFor("topics", () -> topics.getItemCount() > 0
                && list.getLayoutManager().findViewByPosition(0) != null);
        assertEquals(1, topics.getItemCount());
        NewTopicItem item = (NewTopicItem) topics.getItems().get(0);
        assertEquals("早期融资怎么谈", item.topic.topicInfo.title);
        View row = list.getLayoutManager().findViewByPosition(0);
        Rect seen = new Rect();
        // Same visibility check as the search test: positive height and a non-empty visible rect.
        assertTrue("the topic row is " + row.getHeight() + " px high",
                row.getHeight() > 0 && row.getGlobalVisibleRect(seen) && seen.height() > 0);
    }
}
