/*
 * Checks the topic detail screen against the backend store. A topic is found by title in the
 * store, and the screen is built from the config intent carrying its id. The multi-type adapter is
 * then polled until it holds three items. The first item must carry the stored title and the
 * expert's name. The order button's enabled state must equal the topic's orderAble flag, and the
 * first row and the button must both be visible with a height.
 */
package com.baidu.consult.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.widget.TextView;

import com.baidu.consult.backend.Store;
import com.baidu.consult.home.HomeTestSupport;
import com.baidu.consult.home.R;
import com.baidu.consult.home.entity.NewTopicData;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.atom.TopicDetailActivityConfig;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A topic opened by its id, as the expert's topic rows open it: the topic and its expert as the
 * backend holds them, on screen, and the order button that follows whether the topic can be ordered.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicDetailActivityTest {

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
    }

    /**
     * Linear scan of the store's topics; the first with an equal title wins, and an AssertionError
     * fails the test when none matches. equals is called on the argument, so a stored topic with a
     * null title is just skipped.
     */
    private static Store.Topic topic(String title) {
        for (Store.Topic t : OrderTestSupport.store().topics.values()) {
            if (title.equals(t.title)) {
                return t;
            }
        }
        throw new AssertionError("no topic " + title);
    }

    @Test
    public void showsTheTopicAndLetsItBeOrdered() {
        Store.Topic stored = topic("早期融资怎么谈");
        final TopicDetailActivity activity = Robolectric.buildActivity(TopicDetailActivity.class,
                TopicDetailActivityConfig.createConfig(RuntimeEnvironment.getApplication(), stored.id)
                        .getIntent()).setup().get();
        final CustomRecyclerView list = (CustomRecyclerView) activity.findViewById(R.id.topic_rv);
        final MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();

        // Three items is the count the screen builds for this topic; waiting on it ensures loading
        // finished before item 0 is cast to NewTopicData.
        OrderTestSupport.waitFor("topic", () -> adapter.getItems().size() == 3);
        NewTopicData data = (NewTopicData) adapter.getItems().get(0);
        assertEquals("早期融资怎么谈", data.topic.title);
        assertEquals("李娜", data.user.displayName);

        TextView order = (TextView) activity.findViewById(R.id.bespeak_tv);
        // The expected value is read from the loaded data, not fixed, so the check holds whether
        // or not the topic can be ordered.
        assertEquals(data.topic.orderAble, order.isEnabled());
        assertTrue(order.getText().length() > 0);

        // The topic's row and the order button are on screen with a height.
        OrderTestSupport.waitFor("the topic row", () -> list.getRecycler().getChildCount() > 0);
        Rect row = new Rect();
        Rect button = new Rect();
        assertTrue(list.getRecycler().getChildAt(0).getGlobalVisibleRect(row));
        assertTrue(order.getGlobalVisibleRect(button));
        assertTrue(row + " " + button, row.height() > 0 && button.height() > 0);
    }
}
