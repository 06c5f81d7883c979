/*
 * Tests ExpertListActivity built from its config with the sections that HomeTestSupport supplies,
 * after the stored city is set and an extra injector is registered for the activity. One test
 * reads the expert names out of the list's RecyclerAdapter and switches category by calling
 * onCategorySelected directly. The other test opens the category popup, reaches its PopupWindow
 * through the private field categoryWindow, and scrolls the popup's section list so that its rows
 * are reused, checking their selection state at each step.
 */
package com.baidu.consult.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.core.intent.home.ExpertListActivityConfig;
import com.baidu.consult.home.HomeTestSupport;
import com.baidu.consult.home.R;
import com.baidu.consult.home.adapter.cell.ExpertListCell;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The expert list opened through its config: the experts of the stored city in the first
 * category, and another category's experts once that category is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertListActivityTest {

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
        // Registered in setUp so it is in place before each test builds the activity from its
        // config intent.
        HomeTestSupport.injector(ExpertListActivity.class, new ExpertListActivityExtraInjector());
    }

    /**
     * Reads the display name of each adapter item in order; an item that is not an ExpertListCell
     * makes the cast throw.
     */
    private static List<String> names(ExpertListActivity activity) {
        CustomRecyclerView list = (CustomRecyclerView) activity.findViewById(R.id.recycler_view);
        RecyclerAdapter adapter = (RecyclerAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (Object item : adapter.getItems()) {
            names.add(((ExpertListCell) item).item.userInfo.displayName);
        }
        return names;
    }

    @Test
    public void listsTheCitysExpertsOfTheChosenCategory() {
        // City 1 becomes the stored city that the list is expected to filter by.
        HomeTestSupport.inCity(1, "北京");
        ArrayList<SectionItem> sections = HomeTestSupport.sections();
        final ExpertListActivity activity = Robolectric.buildActivity(ExpertListActivity.class,
                ExpertListActivityConfig.createConfig(RuntimeEnvironment.getApplication(), sections)
                        .getIntent()).setup().get();

        // The first section (职场) and its first category (求职面试) are the default filter.
        OrderTestSupport.waitFor("first page", () -> names(activity).size() == 1);
        assertEquals("王磊", names(activity).get(0));

        // Beijing has no expert in 创业/融资; Shanghai's is not listed.
        SectionItem startup = sections.get(1);
        CategoryInfo funding = startup.categoryList.get(0);
        // Calls the selection handler directly instead of tapping the popup; the list then empties
        // and the tab label takes the category's name.
        activity.onCategorySelected(startup, funding);
        OrderTestSupport.waitFor("experts of 融资", () -> names(activity).isEmpty());
        TextView tab = (TextView) activity.findViewById(R.id.tv_topic_category);
        assertEquals("融资", tab.getText().toString());
    }

    /** Scrolling the section list down shows no other section selected than the chosen one. */
    @Test
    public void scrolledSectionRowsShowOnlyTheChosenSectionSelected() {
        HomeTestSupport.inCity(1, "北京");
        ArrayList<SectionItem> sections = HomeTestSupport.sections();
        // More sections than the list shows at once, so that its rows are reused while it scrolls.
        for (int i = 1; i <= 40; i++) {
            SectionItem more = new SectionItem();
            more.sectionId = String.valueOf(900 + i);
            more.name = "分区" + i;
            more.categoryList = new ArrayList<>();
            sections.add(more);
        }
        final ExpertListActivity activity = Robolectric.buildActivity(ExpertListActivity.class,
                ExpertListActivityConfig.createConfig(RuntimeEnvironment.getApplication(), sections)
                        .getIntent()).setup().get();
        OrderTestSupport.waitFor("first page", () -> names(activity).size() == 1);
        activity.findViewById(R.id.expert_topic_category_tab).performClick();
        // Advances the main looper's clock by a second, so posts delayed up to then also run and
        // the popup is in place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // categoryWindow is private, so it is read by reflection.
        PopupWindow window = ReflectionHelpers.getField(activity, "categoryWindow");
        RecyclerView list = (RecyclerView) window.getContentView().findViewById(R.id.recycler_topic_category);
        // Fewer children than sections shows that rows are recycled, which the scroll loop below
        // needs in order to test anything.
        assertTrue(list.getChildCount() > 0 && list.getChildCount() < sections.size());

        // Forty steps of a quarter of the list's height each; after each step every laid-out row
        // may be selected only if it names the first section, the default choice.
        for (int step = 0; step < 40; step++) {
            list.scrollBy(0, list.getHeight() / 4);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_item_topic_category);
                assertTrue(name.getText() + " shown selected",
                        !name.isSelected() || "职场".equals(name.getText().toString()));
            }
        }
        // The last laid-out row must be the last section added, which shows the scrolling reached
        // the end of the list.
        assertEquals("分区40", ((TextView) list.getChildAt(list.getChildCount() - 1)
                .findViewById(R.id.tv_item_topic_category)).getText().toString());
    }
}
