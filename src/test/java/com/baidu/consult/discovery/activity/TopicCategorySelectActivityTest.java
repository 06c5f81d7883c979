/*
 * Checks that the category picker, built from the full section list, shows a grid of section
 * headers, each followed by its categories. It also checks that tapping a category cell starts the
 * topic-category screen with that category as an extra. setUp binds TopicCategoryActivityConfig to
 * the home package's TopicCategoryActivity through IntentManager. The test then reads the started
 * intent from the Robolectric shadow and checks its component and its CATEGORY_SELECTED extra.
 */
package com.baidu.consult.discovery.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.discovery.DiscoveryResources;
import com.baidu.consult.home.HomeTestSupport;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.atom.TopicCategoryActivityConfig;
import com.baidu.iknow.core.atom.TopicCategorySelectActivityConfig;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * Picking a category from the grid of all sections opens that category's topic pages.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicCategorySelectActivityTest {

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
        HomeTestSupport.injector(TopicCategorySelectActivity.class,
                new TopicCategorySelectActivityExtraInjector());
        // The assertion on the started component expects the class bound here, so changing this
        // binding changes what the test requires.
        IntentManager.bind(TopicCategoryActivityConfig.class,
                com.baidu.consult.home.activity.TopicCategoryActivity.class);
    }

    @Test
    public void pickedCategoryOpensItsTopics() {
        ArrayList<SectionItem> sections = HomeTestSupport.sections();
        TopicCategorySelectActivity activity = Robolectric.buildActivity(TopicCategorySelectActivity.class,
                TopicCategorySelectActivityConfig.createConfig(RuntimeEnvironment.getApplication(), sections)
                        .getIntent()).setup().get();
        OrderTestSupport.waitFor("grid", () -> true);
        RecyclerView grid = ((CustomRecyclerView) activity.findViewById(DiscoveryResources.id.recycle_view))
                .getRecycler();
        // A header per section, then its categories: 职场, 求职面试, 职业规划, 创业, ...
        assertEquals(9, grid.getAdapter().getItemCount());
        // Position 2 follows the order in the comment above: 0 is the first section's header, 1
        // its first category and 2 its second, so the cell reads 职业规划.
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(2);
        assertEquals("职业规划", ((TextView) cell.itemView).getText().toString());

        // The click goes through the cell's own click listener, as a tap would.
        cell.itemView.performClick();
        // The start can be posted, so the poll uses peekNextStartedActivity, which leaves the
        // intent queued for getNextStartedActivity below.
        OrderTestSupport.waitFor("next screen",
                () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.baidu.consult.home.activity.TopicCategoryActivity.class.getName(),
                next.getComponent().getClassName());
        CategoryInfo picked = next.getParcelableExtra(
                TopicCategoryActivityConfig.CATEGORY_SELECTED);
        // Id 12 is the category of the cell at position 2 in the sections the test loads.
        assertEquals("12", picked.categoryId);
    }
}
