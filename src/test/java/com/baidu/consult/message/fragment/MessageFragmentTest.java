/*
 * Checks that once a student books an expert's topic, the expert's message tab lists a row
 * mentioning that topic's title. Both users come from OrderTestSupport sign-ins, and the booking
 * goes through CreateOrderActivityTest.book. The session is then switched back to the expert, and
 * MessageFragment is hosted in a bare FragmentActivity. The list is then polled on the main looper
 * until some row's text holds the title.
 */
package com.baidu.consult.message.fragment;

import static com.baidu.consult.order.OrderTestSupport.expertWithTopic;
import static com.baidu.consult.order.OrderTestSupport.signIn;
import static com.baidu.consult.order.OrderTestSupport.waitFor;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.baidu.consult.R;
import com.baidu.consult.activity.CreateOrderActivityTest;
import com.baidu.consult.backend.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/**
 * The message tab of the main screen lists the user's messages: the expert sees the booking.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Before
    public void startApp() {
        // Reuses CreateOrderActivityTest's start, since the booking below goes through that
        // class's book helper.
        CreateOrderActivityTest.start();
    }

    @Test
    public void theExpertSeesTheBookingInTheMessages() {
        Store.User expert = signIn("msg_expert");
        final Store.Topic topic = expertWithTopic(expert, 2);
        Store.User student = signIn("msg_student");
        CreateOrderActivityTest.book(topic, student);

        // Switches the session back from the student to the expert before the fragment is added,
        // so the messages that load are the expert's.
        signIn("msg_expert");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The theme is set before the fragment is added, so its views inflate against the app's
        // theme rather than the bare activity's default.
        activity.setTheme(R.style.AppTheme);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new MessageFragment()).commitNow();
        final ListView list = (ListView) activity.findViewById(R.id.message_lv);
        waitFor("the booking message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < list.getCount(); i++) {
                    // Rows are matched by their text form, so any item whose text contains the
                    // title counts; String.valueOf turns a null row into "null" rather than
                    // throwing.
                    if (String.valueOf(list.getItemAtPosition(i)).contains(topic.title)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
