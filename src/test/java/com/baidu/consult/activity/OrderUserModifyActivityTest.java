/*
 * Stores an order that the student has booked with an old introduction. The change screen is
 * opened on it, a new introduction is entered and saved from the title button. The test then waits
 * for the stored order to carry the new text and checks that it still belongs to the same student.
 */
package com.baidu.consult.activity;

import static com.baidu.consult.order.OrderTestSupport.signIn;
import static com.baidu.consult.order.OrderTestSupport.store;
import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.baidu.consult.R;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.backend.Store;
import com.baidu.consult.usercenter.view.EditView;
import com.baidu.iknow.core.atom.OrderUserModifyActivityConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.model.QuestionItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The student changes the introduction of a booked order; the change is sent to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderUserModifyActivityTest {

    @Before
    public void startApp() {
        OrderScreens.startApp();
    }

    private static final String INTRODUCTION = "我在一家创业公司做产品经理三年了，想转到大公司，希望听听您的建议。";

    @Test
    public void aChangedIntroductionIsSentForTheOrder() {
        Store.User expert = signIn("modify_expert");
        Store.Topic topic = OrderTestSupport.expertWithTopic(expert, 2);
        Store.User student = signIn("modify_student");
        // The order is built directly in the store rather than booked, at stage 1001 and with an
        // old introduction.
        final Store.Order order = new Store.Order();
        order.id = store().nextId();
        order.topicId = topic.id;
        order.userUid = student.uid;
        order.expertUid = expert.uid;
        order.stage = 1001;
        order.introduction = "旧的介绍";
        store().orders.put(order.id, order);

        // The screen's input mirrors the stored order: its id and its current introduction.
        OrderDetail detail = new OrderDetail();
        detail.orderId = order.id;
        detail.introduction = order.introduction;
        // The topic brief names the order's topic and carries an empty question list rather than
        // null.
        NewTopicBrief brief = new NewTopicBrief();
        brief.topicId = topic.id;
        brief.questionList = new ArrayList<QuestionItem>();
        Intent intent = OrderUserModifyActivityConfig.createConfig(RuntimeEnvironment.getApplication(),
                detail, brief, false).getIntent();
        OrderUserModifyActivity modify = Robolectric.buildActivity(OrderUserModifyActivity.class, intent)
                .setup().get();
        ((EditView) modify.findViewById(R.id.order_user_modify_edt)).setContent(INTRODUCTION);
        // The title button sends the change; the save is asynchronous, hence the wait below.
        modify.findViewById(R.id.title_text_btn).performClick();

        // Polls the stored order until the backend has written the new introduction onto it.
        waitFor("the new introduction", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return INTRODUCTION.equals(order.introduction);
            }
        });
        // The change must not move the order to a different user.
        assertEquals(student.uid, order.userUid);
    }
}
