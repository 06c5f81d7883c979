/*
 * Checks the tag picker's rules against the backend's sections. A Listener is registered for
 * tag-selection events, the screen is opened with no preselected tags, and rows are tapped in the
 * recycler. Saving with nothing chosen only shows a toast; a second tap on a row takes its tag
 * back; a valid save finishes the screen and sends exactly one event. The listener must be
 * registered before the save is tapped, or the event is missed.
 */
package com.baidu.consult.video.activity;

import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static com.baidu.consult.video.VideoTestSupport.row;
import static com.baidu.consult.video.VideoTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.consult.core.event.EventTagSelect;
import com.baidu.common.event.EventHandler;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.video.R;
import com.baidu.consult.video.VideoTestSupport;
import com.baidu.iknow.core.atom.SelectVideoTagActivityConfig;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.yap.core.ExtraInjectorRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Picking tags: saving needs one, a second tap takes a tag back, and the choice is sent out. */
@RunWith(RobolectricTestRunner.class)
public class SelectVideoTagActivityTest {

    /** Hears the saved tags, as the upload screen does. */
    static class Listener extends EventHandler implements EventTagSelect {
        /**
         * Each event's list is stored as a copy, so changes the sender makes later cannot alter
         * what was recorded.
         */
        final List<List<CategoryInfo>> saved = new ArrayList<>();

        Listener() {
            // Built on the application context, so the listener does not depend on the activity
            // under test.
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onTagSelected(List<CategoryInfo> tags) {
            saved.add(new ArrayList<>(tags));
        }
    }

    @Test
    public void savesOnlyAChosenTag() {
        VideoTestSupport.startApp();
        ExtraInjectorRegistry.getInstance().register(SelectVideoTagActivity.class,
                new SelectVideoTagActivityExtraInjector());
        Listener listener = new Listener();
        listener.register();
        Intent intent = SelectVideoTagActivityConfig.createConfig(RuntimeEnvironment.getApplication(), "选择视频标签",
                new ArrayList<CategoryInfo>()).getIntent();
        intent.setClass(RuntimeEnvironment.getApplication(), SelectVideoTagActivity.class);
        SelectVideoTagActivity activity = Robolectric.buildActivity(SelectVideoTagActivity.class, intent)
                .setup().visible().get();
        final CustomRecyclerView categories = (CustomRecyclerView) activity.findViewById(R.id.recycle_view);
        waitFor("the categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // More than two rows are awaited because rows 1 and 2 are tapped below; row 0 is
                // the section header.
                return categories.getAdapter().getItemCount() > 2;
            }
        });

        // Saving with no tag chosen shows the toast "You have not chosen a tag yet", and the
        // screen stays open.
        withText(activity.getWindow().getDecorView(), "保存").performClick();
        assertEquals("您还没有选择标签", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Rows 1 and 2 are the first section's categories; row 1 is tapped twice, so only row 2 stays.
        row(categories.getRecycler(), 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(categories.getRecycler(), 2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(categories.getRecycler(), 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        withText(activity.getWindow().getDecorView(), "保存").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        // One save gives one event, holding a single tag: row 1 was taken back, so only row 2
        // remains.
        assertEquals(1, listener.saved.size());
        assertEquals(1, listener.saved.get(0).size());
        // The expected name is the second category of the first section in the store, which is the
        // category row 2 shows.
        String second = new ArrayList<>(OrderTestSupport.store().sections.values().iterator().next()
                .categories.values()).get(1);
        assertEquals(second, listener.saved.get(0).get(0).categoryName);
        // Unregistering keeps this listener from hearing events from later tests in the same JVM.
        listener.unregister();
    }
}
