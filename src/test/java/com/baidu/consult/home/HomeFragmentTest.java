/*
 * Opens the home tab in a TabHost with no city stored and checks its rows once the backend's feed
 * arrives. Every topic row must belong to a Beijing expert, the last row must be a section group,
 * and the title bar must name the city. rows takes a fresh copy of the adapter's items on each
 * call, so it is called again after waiting.
 */
package com.baidu.consult.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.home.adapter.cell.NewTopicCell;
import com.baidu.consult.home.adapter.cell.SectionGroupCell;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab: the feed of the city from the backend, with its topics and the section groups at
 * the end, and the city named in the title bar.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
    }

    private static List<RecyclerItem> rows(Activity host) {
        CustomRecyclerView list = (CustomRecyclerView) host.findViewById(R.id.home_recycleview);
        // A copy, so a later change to the adapter's list does not alter what the caller iterates.
        return new ArrayList<RecyclerItem>(((RecyclerAdapter) list.getAdapter()).getItems());
    }

    @Test
    public void showsBeijingsTopicsAtTheStart() {
        // A first start: no city is stored, so the tab asks for the app's default city.
        final Activity host = HomeTestSupport.showTab(new HomeFragment());

        // Polls until the first row shows; the rows are read afresh afterwards.
        OrderTestSupport.waitFor("home feed", () -> !rows(host).isEmpty());
        List<String> topics = new ArrayList<>();
        for (RecyclerItem row : rows(host)) {
            if (row instanceof NewTopicCell) {
                NewTopicCell cell = (NewTopicCell) row;
                // Only Beijing's experts' topics are on this city's home.
                assertEquals("北京", cell.topic.userInfo.cityName);
                topics.add(cell.topic.topicInfo.title);
            }
        }
        // The feed must hold at least one topic, or the city check inside the loop would prove
        // nothing.
        assertFalse(topics.isEmpty());
        List<RecyclerItem> rows = rows(host);
        assertTrue(rows.get(rows.size() - 1) instanceof SectionGroupCell);
        TextView city = (TextView) host.findViewById(R.id.home_title_bar_location);
        assertEquals("北京", city.getText().toString());
    }
}
