/*
 * Builds the tab row and the bottom menu by hand in a plain Activity. A four-page adapter feeds a
 * TabPageIndicator; adding the center tab gives five row children. Tapping a tab goes through the
 * indicator's click listener, which selects the matching pager page and that tab. For BottomMenu,
 * the boolean returned by the screen's listener decides the tap. True keeps the menu shut; false
 * opens it. An item tap then reports its index and closes the menu again. The looper clock is
 * advanced after each tap so the posted work has run before the state is checked.
 */
package com.baidu.iknow.core.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.consult.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The tab row and the center menu of the main screen (IndexActivity): with the center tab in the
 * middle, place 3 of the row is the third page (the message tab); a menu tap goes to the screen's
 * listener before the menu opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTabsTest {

    /**
     * A minimal adapter: four titled pages of empty Views, icon resource 0 for every tab, each
     * page added to and removed from the container it is given. The banner pager test reuses it.
     */
    static class Pages extends PagerAdapter implements TabIconProvider {
        final String[] titles = {"首页", "发现", "消息", "我的"};

        @Override public int getCount() {
            return titles.length;
        }

        @Override public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override public int getIconResId(int index) {
            return 0;
        }

        /**
         * The page view is its own key object, which isViewFromObject compares by identity.
         */
        @Override public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    @Test
    public void theCenterTabSitsBetweenThePagesAndTabsShowTheirPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new Pages());
        TabPageIndicator tabs = new TabPageIndicator(activity);
        tabs.setViewPager(pager);
        // The center tab is added after setViewPager has built the four page tabs, and it lands at
        // place 2 between them.
        tabs.addCenterTab("快速提问", 0);

        assertEquals(5, tabs.getChildCount());
        assertEquals("快速提问", tabs.getTabViewAt(2).getTitle().toString());
        TabView messages = tabs.getTabViewAt(3);
        assertEquals("消息", messages.getTitle().toString());
        // The message tab's red point starts out GONE.
        assertEquals(View.GONE, messages.findViewById(R.id.red_point).getVisibility());

        // The tap goes through the indicator's own click listener. Place 3 in the row maps back to
        // pager item 2, because the center tab sits at place 2.
        tabs.getTabClickListener().onClick(messages);
        assertEquals(2, pager.getCurrentItem());
        // Selection follows the tap: the tapped tab is selected and the first tab is not.
        assertTrue(messages.isSelected());
        assertFalse(tabs.getTabViewAt(0).isSelected());
    }

    @Test
    public void theMenuOpensOnlyWhenTheScreenLeavesTheTapToIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // BottomMenu looks up its child views by id in onFinishInflate. The button, mask and item
        // list are therefore added with those ids before the method is called by hand.
        final BottomMenu menu = new BottomMenu(activity);
        ImageView button = new ImageView(activity);
        button.setId(R.id.im_menu_btn);
        View mask = new View(activity);
        mask.setId(R.id.bottom_menu_mask);
        LinearLayout items = new LinearLayout(activity);
        items.setId(R.id.bottom_menu_items);
        // Two item slots, so position 1 below is the second one.
        items.addView(new FrameLayout(activity));
        items.addView(new FrameLayout(activity));
        menu.addView(mask);
        menu.addView(items);
        menu.addView(button);
        menu.onFinishInflate();

        // The screen listener's answer sits in an array so the test can flip it between taps.
        final boolean[] handledByScreen = {true};
        final int[] picked = {-1};
        menu.setMenuClick(new BottomMenu.OnMenuClickListener() {
            @Override public boolean onMenuClick() {
                return handledByScreen[0];
            }
        });
        menu.setOnMenuItemClickListener(new BottomMenu.OnMenuItemClickListener() {
            @Override public void onMenuItemClick(View view, int position) {
                picked[0] = position;
            }
        });

        button.performClick();
        // Advances the clock one second so any delayed work posted by the tap has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The listener returned true, so the tap stays with the screen and the menu remains shut
        // with its items hidden.
        assertFalse(menu.isOpen());
        assertEquals(View.GONE, items.getVisibility());

        // Now the listener leaves the tap to the menu, which opens and shows its items.
        handledByScreen[0] = false;
        button.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.isOpen());
        assertEquals(View.VISIBLE, items.getVisibility());

        // Tapping the second item must report position 1 and close the menu.
        items.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, picked[0]);
        assertFalse(menu.isOpen());
    }
}
