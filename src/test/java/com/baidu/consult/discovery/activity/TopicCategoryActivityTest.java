/*
 * Robolectric tests for TopicCategoryActivity opened on the first category of the first section
 * from HomeTestSupport. The first test stores a city, waits until the list has rows and its first
 * row is laid out, and checks the last row's topic title and that the first row is really visible.
 * The second opens the filter panel through the button labelled "筛选", confirms it without changing
 * anything, and checks that the panel closes and that the fragment's service type and rank
 * condition are 0 and 1. Both tests go through openFirstCategory.
 */
package com.baidu.consult.discovery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.consult.discovery.DiscoveryResources;
import com.baidu.consult.discovery.fragment.TopicCategoryListFragment;
import com.baidu.consult.home.HomeTestSupport;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.atom.TopicCategoryActivityConfig;
import com.baidu.iknow.core.item.TopicItem;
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
 * The discovery pages of one section, a page per category: the chosen category's page lists the
 * stored city's topics of that category.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicCategoryActivityTest {

    @Before
    public void setUp() {
        // Starts the home test environment and registers this activity's extra injector, so the
        // intent built in openFirstCategory can be read.
        HomeTestSupport.startApp();
        HomeTestSupport.injector(TopicCategoryActivity.class, new TopicCategoryActivityExtraInjector());
    }

    @Test
    public void chosenCategoryPageListsItsTopics() {
        // Stores city 1 with the name "北京" before the activity opens, so the page lists that
        // city's topics.
        HomeTestSupport.inCity(1, "北京");
        TopicCategoryActivity activity = openFirstCategory();

        final RecyclerView list = ((CustomRecyclerView) activity
                .findViewById(DiscoveryResources.id.recycle_view)).getRecycler();
        final MultiTypeAdapter page = (MultiTypeAdapter) list.getAdapter();
        // Polls until the adapter has items and the layout manager has a view at position 0, so
        // the row checks below run on a laid-out list.
        OrderTestSupport.waitFor("topics", () -> page.getItemCount() > 0
                && list.getLayoutManager().findViewByPosition(0) != null);
        // The last row of the page is cast to TopicItem, and its topic title must be "面试前的准备".
        TopicItem row = (TopicItem) page.getItems().get(page.getItemCount() - 1);
        assertEquals("面试前的准备", row.topic.topicInfo.title);
        // The filter panel stays closed until its button opens it, so the rows are on screen.
        View first = list.getLayoutManager().findViewByPosition(0);
        Rect seen = new Rect();
        // The first row has to have a height and a visible rect of non-zero height. This fails if
        // the filter panel covers the list while it is closed.
        assertTrue(first.getHeight() > 0 && first.getGlobalVisibleRect(seen) && seen.height() > 0);
    }

    /** The filter button opens the panel and its confirm applies the shown filter and closes it. */
    @Test
    public void confirmingTheFilterClosesThePanel() {
        TopicCategoryActivity activity = openFirstCategory();
        ArrayList<View> buttons = new ArrayList<>();
        // Looks up the filter button by its text, "筛选", and clicks the first view that matches.
        activity.getWindow().getDecorView().findViewsWithText(buttons, "筛选", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        View panel = activity.findViewById(com.baidu.consult.discovery.R.id.topic_filter_fpv);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Clicking confirm without changing any choice must hide the panel, which means GONE, not
        // INVISIBLE.
        panel.findViewById(DiscoveryResources.id.topic_filter_action_confirm).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        TopicCategoryListFragment page = (TopicCategoryListFragment) activity.getSupportFragmentManager()
                .getFragments().get(0);
        // With the filter untouched, the first fragment reports service type 0 and rank condition
        // 1.
        assertEquals(0, page.getCurrentServiceType());
        assertEquals(1, page.getCurrentRankCondition());
    }

    private static TopicCategoryActivity openFirstCategory() {
        // Takes the first section and the first category of that section, and passes them to the
        // config together with the whole section list.
        ArrayList<SectionItem> sections = HomeTestSupport.sections();
        SectionItem career = sections.get(0);
        Intent intent = TopicCategoryActivityConfig.createConfig(RuntimeEnvironment.getApplication(),
                sections, career, career.categoryList.get(0)).getIntent();
        // setClass sets the intent's target to TopicCategoryActivity, whatever component the
        // config put on it.
        intent.setClass(RuntimeEnvironment.getApplication(), TopicCategoryActivity.class);
        return Robolectric.buildActivity(TopicCategoryActivity.class, intent)
                .setup().get();
    }
}
