/*
 * Checks that the discovery tab's expert list, shown for stored city 3, loads exactly one row, and
 * that the row's name and topic views hold the expected expert and first topic. The city is stored
 * before the fragment is shown. The test then polls until the adapter has items and the first
 * holder is bound, and only then reads the row's text views.
 */
package com.baidu.consult.discovery.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baidu.consult.discovery.DiscoveryResources;
import com.baidu.consult.discovery.R;
import com.baidu.consult.home.HomeTestSupport;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The discovery tab's expert page: the stored city's experts, each row with the expert's name
 * and first topic.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryListFragmentTest {

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
    }

    @Test
    public void listsTheCitysExperts() {
        HomeTestSupport.inCity(3, "广州");
        // newInstance gets a title and index 0; showTab returns the activity that hosts the
        // fragment, and the list is found through its views.
        Activity host = HomeTestSupport.showTab(DiscoveryListFragment.newInstance("大咖", 0));
        final RecyclerView list = ((CustomRecyclerView) host.findViewById(DiscoveryResources.id.recycle_view))
                .getRecycler();

        // Both conditions are needed: the count can rise above zero before layout, when
        // findViewHolderForAdapterPosition still returns null.
        OrderTestSupport.waitFor("experts", () -> list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("陈静", ((TextView) row.itemView.findViewById(R.id.discovery_expert_name)).getText().toString());
        assertEquals("压力与情绪管理",
                ((TextView) row.itemView.findViewById(R.id.discovery_expert_topic)).getText().toString());
    }
}
