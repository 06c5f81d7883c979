package com.baidu.iknow.core.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The banner pager turns its pages by itself once it is shown with more than one page.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerCardViewPagerTest {

    @Test
    public void pagesOnByItselfWhenThePagesCameAfterItWasShown() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        BannerCardViewPager pager = new BannerCardViewPager(controller.get());
        controller.get().setContentView(pager);
        controller.start().resume().visible();
        // The banners arrive after the pager is on screen; the window then gets the focus.
        pager.setAdapter(new MainScreenTabsTest.Pages());
        final BannerCardViewPager held = pager;
        final int[] turnedTo = {-1};
        pager.setOnAutoScrollListener(new BannerCardViewPager.OnAutoScrollListener() {
            @Override public void onAutoNext(int position) {
                turnedTo[0] = position;
                // Holds the pager on that page, as a finger on it would.
                held.stopAutoNextPage();
            }

            @Override public void onAutoScrollFinished(int position) {
            }
        });
        controller.windowFocusChanged(true);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BannerCardViewPager.NEXT_DURATION + 1000));
        assertEquals(1, turnedTo[0]);
    }
}
