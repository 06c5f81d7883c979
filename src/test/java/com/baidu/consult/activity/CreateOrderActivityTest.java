/*
 * Books a topic through CreateOrderActivity and checks the order the backend's Store recorded.
 * start prepares the app through OrderTestSupport and registers the activity's extra injector;
 * book is public and static so other tests can reuse it once start has run. book opens the screen
 * with the intent CreateOrderActivityConfig builds, feeds a question list and an introduction
 * through the activity's result and event paths, taps the create button, then polls the store
 * until the student's order shows up and the activity is finishing.
 */
package com.baidu.consult.activity;

import static com.baidu.consult.order.OrderTestSupport.expertWithTopic;
import static com.baidu.consult.order.OrderTestSupport.signIn;
import static com.baidu.consult.order.OrderTestSupport.store;
import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.baidu.consult.R;
import com.baidu.consult.backend.Store;
import com.baidu.consult.event.EventOrderUserModify;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.atom.CreateOrderActivityConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.QuestionItem;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.iknow.yap.core.ExtraInjectorRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * Booking a topic of an expert on CreateOrderActivity, opened the way a topic's page opens it:
 * the order reaches the backend, waiting for the expert.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderActivityTest {

    static final String INTRODUCTION = "我是一名应届毕业生，正在准备互联网公司的面试，希望得到指导。";
    static final String QUESTION = "简历应该怎么写才能进面试？";

    @Before
    public void startApp() {
        start();
    }

    /** The start steps the booking screen rests on. */
    public static void start() {
        OrderTestSupport.startApp();
        // Registered before any book call opens the screen, so the injector is in place when the
        // activity is built.
        ExtraInjectorRegistry.getInstance().register(CreateOrderActivity.class,
                new CreateOrderActivityExtraInjector());
    }

    /** Books the topic as the signed-in student and returns the order the backend made. */
    public static Store.Order book(Store.Topic topic, final Store.User student) {
        // The brief carries only the topic fields copied here; the order's other details come from
        // what book types in.
        NewTopicBrief brief = new NewTopicBrief();
        brief.topicId = topic.id;
        brief.title = topic.title;
        brief.duration = topic.duration;
        brief.price = topic.price;
        brief.topicType = topic.topicType;
        Intent intent = CreateOrderActivityConfig.createConfig(RuntimeEnvironment.getApplication(), brief, false)
                .getIntent();
        final CreateOrderActivity activity = Robolectric.buildActivity(CreateOrderActivity.class, intent)
                .setup().get();

        // The question and introduction rows report what the user typed through these two paths.
        QuestionItem question = new QuestionItem();
        question.content = QUESTION;
        activity.onActivityResult(256, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                "question_list", new ArrayList<>(Arrays.asList(question))));
        EventBindingLocator.getNotifyAll(EventOrderUserModify.class).onOrderUserIntroductionChange(INTRODUCTION);
        // Runs the posted work from the result and the event before the tap reads the form.
        OrderTestSupport.idle();
        activity.findViewById(R.id.create_order).performClick();

        // One-element array because the anonymous Callable can only write through a final
        // reference.
        final Store.Order[] booked = new Store.Order[1];
        waitFor("the booked order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Store.Order order : store().orders.values()) {
                    // Matched by the student's uid and the introduction typed above; if several
                    // orders match, the last one seen is kept.
                    if (student.uid.equals(order.userUid) && INTRODUCTION.equals(order.introduction)) {
                        booked[0] = order;
                    }
                }
                // Also waits for the activity to finish, so book returns only after the screen has
                // closed.
                return booked[0] != null && activity.isFinishing();
            }
        });
        return booked[0];
    }

    @Test
    public void aBookedTopicBecomesAnOrderWaitingForTheExpert() {
        Store.User expert = signIn("book_expert");
        Store.Topic topic = expertWithTopic(expert, 2);
        Store.User student = signIn("book_student");

        // Each sign-in switches the signed-in user, so booking happens as the student, the last
        // one signed in.
        Store.Order order = book(topic, student);
        assertEquals(1001, order.stage);
        assertEquals(topic.id, order.topicId);
        assertEquals(expert.uid, order.expertUid);
        // contains only requires the typed question to appear somewhere in questionStr.
        assertTrue(order.questionStr.contains(QUESTION));
    }
}
