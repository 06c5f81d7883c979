/*
 * Seeds two of the Store's experts as collected, viewed and booked by one student. It then opens
 * the user centre's three expert-list screens through their configs and checks that each lays out
 * two visible rows with a height. The seeding comes first, so that every list has its two experts
 * by the time its screen opens. Each screen is found among the started intents by class name,
 * because a launch may start other screens too.
 */
package com.baidu.consult.usercenter;

import static com.baidu.consult.expert.ExpertTestSupport.open;
import static com.baidu.consult.expert.ExpertTestSupport.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import com.baidu.common.intent.IntentConfig;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.activity.CreateOrderActivityTest;
import com.baidu.consult.backend.Store;
import com.baidu.consult.expert.ExpertTestSupport;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.usercenter.activity.MyCollectionsActivity;
import com.baidu.consult.usercenter.activity.MyOrderExpertsActivity;
import com.baidu.consult.usercenter.activity.MyViewExpertActivity;
import com.baidu.consult.usercenter.cache.ExpertCache;
import com.baidu.iknow.core.atom.MyCollectionsActivityConfig;
import com.baidu.iknow.core.atom.MyOrderExpertsActivityConfig;
import com.baidu.iknow.core.atom.MyViewExpertActivityConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The user centre's expert lists: the experts a student collected, viewed and booked show their
 * rows on screen, each with a height.
 */
@RunWith(RobolectricTestRunner.class)
public class MyExpertListsTest {

    @Test
    public void collectedViewedAndBookedExpertsShowTheirRows() {
        ExpertTestSupport.startApp();
        Context context = RuntimeEnvironment.getApplication();
        Store.User student = ExpertTestSupport.signIn("lists_student");
        // Two of the backend's seeded experts, each collected, viewed and booked.
        for (Store.Topic topic : new ArrayList<>(OrderTestSupport.store().topics.values()).subList(0, 2)) {
            student.favors.add(topic.expertUid);
            // Booking goes through the order test's helper, for this topic and this student.
            CreateOrderActivityTest.book(topic, student);
            // What the expert's page hands the user centre when the student opens it.
            UserDetail viewed = new UserDetail();
            viewed.userId = topic.expertUid;
            // Only the uid is set on the detail, and the topic list is empty.
            ExpertCache.getInstance().addExpert(viewed, new ArrayList<NewTopicBrief>());
        }

        // As the user centre's cells open them.
        showsTwoRows(launch(MyCollectionsActivityConfig.createConfig(context), MyCollectionsActivity.class));
        showsTwoRows(launch(MyViewExpertActivityConfig.createConfig(context), MyViewExpertActivity.class));
        // false is the flag this list's createConfig takes here, as in the screens test.
        showsTwoRows(launch(MyOrderExpertsActivityConfig.createConfig(context, false), MyOrderExpertsActivity.class));
    }

    /** Launches the config as the app does and opens the screen it started; earlier starts are passed. */
    private static <T extends Activity> T launch(IntentConfig config, Class<T> screen) {
        // launch may start other activities first, so started intents are drained until one names
        // the screen's class. If none does, getNextStartedActivity returns null and the loop fails
        // with a NullPointerException.
        assertTrue(IntentManager.launch(config));
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!screen.getName().equals(intent.getComponent().getClassName()));
        return open(screen, intent);
    }

    /** Both rows are on screen with a height: a layout that hides a row fails this. */
    private static void showsTwoRows(Activity screen) {
        final CustomRecyclerView list = (CustomRecyclerView) screen.findViewById(R.id.recyclerview);
        waitFor(screen.getClass().getSimpleName() + "'s rows shown", () -> {
            for (int i = 0; i < 2; i++) {
                View row = list.getRecycler().getLayoutManager().findViewByPosition(i);
                // Each row must exist, be shown, have a nonzero height and intersect the visible
                // window. Any failure makes this pass of the condition false.
                if (row == null || !row.isShown() || row.getHeight() == 0 || !row.getGlobalVisibleRect(new Rect())) {
                    return false;
                }
            }
            return true;
        });
    }
}
