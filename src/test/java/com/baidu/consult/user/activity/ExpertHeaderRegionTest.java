package com.baidu.consult.user.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.activity.IndexActivity;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.home.R;
import com.baidu.consult.home.adapter.cell.NewTopicCell;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.atom.IndexActivityConfig;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The header of an expert's page, opened from the home tab's expert row at the app's start (北京):
 * the expert's city and region.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertHeaderRegionTest {

    @Test
    public void theHeaderShowsTheExpertsCityAndRegion() {
        OrderTestSupport.startApp();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class,
                IndexActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent()).setup().get();
        RecyclerView home = ((CustomRecyclerView) index.findViewById(R.id.home_recycleview)).getRecycler();
        final RecyclerAdapter rows = (RecyclerAdapter) home.getAdapter();
        OrderTestSupport.waitFor("home rows", () -> rows.getItemCount() > 0);
        int row = 0;
        // The row of the seed's expert in 北京, who works in 朝阳区.
        while (!(rows.getItems().get(row) instanceof NewTopicCell
                && "王磊".equals(((NewTopicCell) rows.getItems().get(row)).topic.userInfo.displayName))) {
            row++;
        }
        home.scrollToPosition(row);
        OrderTestSupport.idle();
        home.getLayoutManager().findViewByPosition(row).performClick();
        Intent intent = OrderTestSupport.nextStarted(index);
        final ExpertDetailActivity expert = Robolectric.buildActivity(ExpertDetailActivity.class, intent).setup().get();
        OrderTestSupport.waitFor("expert", () -> expert.findViewById(R.id.expert_detail_content_container)
                .getVisibility() == View.VISIBLE);

        assertEquals("北京\u30fb朝阳区",
                ((TextView) expert.findViewById(R.id.expert_location_info)).getText().toString());
    }
}
