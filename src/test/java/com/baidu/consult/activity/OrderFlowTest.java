package com.baidu.consult.activity;

import static com.baidu.consult.order.OrderTestSupport.expertWithTopic;
import static com.baidu.consult.order.OrderTestSupport.row;
import static com.baidu.consult.order.OrderTestSupport.rows;
import static com.baidu.consult.order.OrderTestSupport.signIn;
import static com.baidu.consult.order.OrderTestSupport.store;
import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.baidu.consult.R;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.backend.Store;
import com.baidu.consult.item.CounterItem;
import com.baidu.consult.item.OptionListItem;
import com.baidu.consult.item.OrderCancelItem;
import com.baidu.consult.item.OrderHeaderItem;
import com.baidu.consult.item.OrderProcessItem;
import com.baidu.consult.item.OrderStudentRequestItem;
import com.baidu.consult.item.OrderSummaryItem;
import com.baidu.consult.item.OrderWaitingConfirmItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.iknow.core.atom.OrderActivityConfig;
import com.baidu.iknow.core.model.OptionItem;
import com.baidu.iknow.yap.core.EventBindingLocator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * An order booked on CreateOrderActivity and walked through OrderActivity by both sides against
 * the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    @Before
    public void startApp() {
        OrderScreens.startApp();
    }

    private OrderActivity openOrder(String orderId) {
        Intent intent = OrderActivityConfig.createConfig(RuntimeEnvironment.getApplication(), orderId).getIntent();
        final OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        waitFor("order rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rows(list(activity)).isEmpty();
            }
        });
        return activity;
    }

    private static View list(Activity activity) {
        return activity.findViewById(R.id.order_crv);
    }

    @Test
    public void bothSidesWalkAnOrderFromBookingToPayment() {
        Store.User expert = signIn("flow_expert");
        Store.Topic topic = expertWithTopic(expert, 2);
        Store.User student = signIn("flow_student");

        final Store.Order order = CreateOrderActivityTest.book(topic, student);
        final String orderId = order.id;

        // The student waits for the expert.
        OrderActivity studentView = openOrder(orderId);
        assertEquals(Arrays.<Class<?>>asList(OrderHeaderItem.class, OrderWaitingConfirmItem.class, ReviewItem.class),
                rows(list(studentView)));

        // The expert accepts with a time for the call.
        signIn("flow_expert");
        final OrderActivity expertView = openOrder(orderId);
        assertEquals(Arrays.<Class<?>>asList(OrderSummaryItem.class, OrderStudentRequestItem.class, ReviewItem.class),
                rows(list(expertView)));
        expertView.findViewById(R.id.positive_Tv).performClick();
        waitFor("option rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list(expertView)).contains(OptionListItem.class);
            }
        });
        OptionItem option = new OptionItem();
        option.dateTime = System.currentTimeMillis() + 24 * 3600 * 1000L;
        assertTrue(row(list(expertView), OptionListItem.class).addOption(option));
        expertView.findViewById(R.id.positive_Tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        confirm.findViewById(R.id.button1).performClick();
        waitFor("accepted order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.stage == 1002;
            }
        });
        waitFor("expert's waiting-for-pay rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list(expertView)).equals(Arrays.<Class<?>>asList(
                        OrderProcessItem.class, OrderWaitingConfirmItem.class, ReviewItem.class));
            }
        });

        // The student now confirms the time and pays.
        signIn("flow_student");
        OrderActivity payView = openOrder(orderId);
        List<Class<?>> payRows = rows(list(payView));
        assertEquals(Arrays.<Class<?>>asList(OrderHeaderItem.class, CounterItem.class, ReviewItem.class), payRows);
    }

    @Test
    public void aStudentCancelsAnOrderTheExpertHasNotAccepted() {
        Store.User expert = signIn("cancel_expert");
        Store.Topic topic = expertWithTopic(expert, 2);
        Store.User student = signIn("cancel_student");
        final Store.Order order = CreateOrderActivityTest.book(topic, student);
        String orderId = order.id;

        final OrderActivity view = openOrder(orderId);
        EventBindingLocator.getNotifyAll(com.baidu.consult.event.EventOrderUserCancelOrder.class)
                .onEventOrderUserCancelOrder(
                        // the bundle the screen holds, with the reason the user picked
                        row(list(view), OrderHeaderItem.class).bundle, "2", "不需要了");
        waitFor("cancelled order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.stage == 101;
            }
        });
        waitFor("cancelled rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list(view)).contains(OrderCancelItem.class);
            }
        });
    }
}
