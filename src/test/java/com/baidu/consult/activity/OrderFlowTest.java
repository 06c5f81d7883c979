/*
 * Books an order, then walks it through OrderActivity as the expert and as the student in turn,
 * switching the signed-in user between steps. After each step it checks the order's row classes,
 * and where it matters the text in those rows. The backend's results are awaited by polling the
 * stored order's stage and the rows the list shows. The expert's acceptance adds two meeting
 * options and confirms them in a dialog. The student then picks the second option and pays through
 * BaiduLBSPay with a preset result. A second test cancels an accepted order by firing the cancel
 * event directly and checks the cancelled row's title.
 */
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
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.lbspay.BaiduLBSPay;
import com.baidu.consult.R;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.consult.backend.Store;
import com.baidu.consult.item.CounterItem;
import com.baidu.consult.item.OptionListItem;
import com.baidu.consult.item.OrderCancelItem;
import com.baidu.consult.item.OrderFinishPayItem;
import com.baidu.consult.item.OrderHeaderItem;
import com.baidu.consult.item.OrderProcessItem;
import com.baidu.consult.item.OrderStudentRequestItem;
import com.baidu.consult.item.OrderSummaryItem;
import com.baidu.consult.item.OrderWaitingConfirmItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.consult.item.WaitingPayItem;
import com.baidu.iknow.core.atom.OrderActivityConfig;
import com.baidu.iknow.core.model.OptionItem;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.widget.CustomRecyclerView;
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
 * the stand-in backend, up to the paid meeting at the time and place the student chose.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {

    @Before
    public void startApp() {
        OrderScreens.startApp();
    }

    /**
     * Opens the order screen for the id and returns only after the list shows at least one row, so
     * callers can read the rows without racing the load.
     */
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

    /** The row that shows the item at position in the order's list. */
    private static View rowView(Activity activity, int position) {
        // RecyclerView's findViewByPosition returns null for a position that is not laid out, so
        // callers only ask for rows that are already shown.
        return ((CustomRecyclerView) list(activity)).getRecycler().getLayoutManager().findViewByPosition(position);
    }

    /**
     * The field id names a container inside the row, and the text is read from that container's
     * content_tv child.
     */
    private static String shown(View row, int field) {
        return ((TextView) row.findViewById(field).findViewById(R.id.content_tv)).getText().toString();
    }

    @Test
    public void bothSidesWalkAnOrderFromBookingToAPaidMeeting() {
        // The expert is signed in first so that the topic is created for the expert, and the
        // student then books it.
        Store.User expert = signIn("flow_expert");
        Store.Topic topic = expertWithTopic(expert, 1);
        Store.User student = signIn("flow_student");

        // The order is the object kept in the store, so the waits below see the stage the backend
        // writes onto it.
        final Store.Order order = CreateOrderActivityTest.book(topic, student);
        final String orderId = order.id;

        // The student waits for the expert.
        OrderActivity studentView = openOrder(orderId);
        // Before the expert acts, the student sees the header, the waiting-for-confirmation row
        // and the review row.
        assertEquals(Arrays.<Class<?>>asList(OrderHeaderItem.class, OrderWaitingConfirmItem.class, ReviewItem.class),
                rows(list(studentView)));

        // The expert accepts with two times and places to meet.
        signIn("flow_expert");
        final OrderActivity expertView = openOrder(orderId);
        // The same order seen by the expert shows the summary and the student's request in place
        // of the student's rows.
        assertEquals(Arrays.<Class<?>>asList(OrderSummaryItem.class, OrderStudentRequestItem.class, ReviewItem.class),
                rows(list(expertView)));
        // The first tap on the positive button only adds the option list; the acceptance itself is
        // sent by the second tap below.
        expertView.findViewById(R.id.positive_Tv).performClick();
        waitFor("option rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list(expertView)).contains(OptionListItem.class);
            }
        });
        OptionItem[] options = new OptionItem[2];
        for (int i = 0; i < options.length; i++) {
            // As the time picker and KsLocationPickerActivity fill the option.
            options[i] = new OptionItem();
            // Each option is one day further ahead: for i = 0 it is now + 86,400,000 ms, for i = 1
            // it is now + 172,800,000 ms. The int product reaches at most 172,800 before the final
            // 1000L factor makes the product long.
            options[i].dateTime = System.currentTimeMillis() + (i + 1) * 24 * 3600 * 1000L;
            options[i].location = i == 0 ? "国贸" : "望京SOHO";
            options[i].address = i == 0 ? "国贸大厦 A座" : "T1 1201";
            // addOption returns true only when the row takes the option, so each of the two
            // options must be taken.
            assertTrue(row(list(expertView), OptionListItem.class).addOption(options[i]));
        }
        // With options present, the positive button opens a confirmation dialog, which is fetched
        // here as the latest one shown.
        expertView.findViewById(R.id.positive_Tv).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        // Confirming the dialog sends the acceptance, after which the backend sets the stage to
        // 1002.
        confirm.findViewById(R.id.button1).performClick();
        waitFor("accepted order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.stage == 1002;
            }
        });
        // After acceptance, the expert's screen reloads into process, waiting and review rows; the
        // wait compares the whole list, so any extra row fails it.
        waitFor("expert's waiting-for-pay rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list(expertView)).equals(Arrays.<Class<?>>asList(
                        OrderProcessItem.class, OrderWaitingConfirmItem.class, ReviewItem.class));
            }
        });
        // The topic's duration as the expert's editor sent it.
        assertEquals("每次约1小时", ((TextView) rowView(expertView, 0).findViewById(R.id.order_topic_time)).getText().toString());

        // The student now picks the second time and pays.
        signIn("flow_student");
        final OrderActivity payView = openOrder(orderId);
        List<Class<?>> payRows = rows(list(payView));
        // The student's view of the accepted order has the counter row in second place (position
        // 1), which the next lines read.
        assertEquals(Arrays.<Class<?>>asList(OrderHeaderItem.class, CounterItem.class, ReviewItem.class), payRows);
        // The time left to choose and pay counts down from the backend's deadline (a day).
        String left = ((TextView) rowView(payView, 1).findViewById(R.id.order_exceed_time)).getText().toString();
        // The deadline is a day after acceptance and only seconds have passed, so the countdown
        // shows 23 hours, for example "23:59:5x".
        assertTrue(left, left.startsWith("23:"));
        ((ViewGroup) rowView(payView, 1).findViewById(R.id.locations)).getChildAt(1).performClick();
        // With the second location chosen (child index 1), the positive button moves on to the pay
        // page.
        payView.findViewById(R.id.positive_Tv).performClick();
        waitFor("the pay page", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list(payView)).contains(WaitingPayItem.class);
            }
        });
        // The next pay call reports a paid result, so the tap below completes payment without a
        // real payment screen.
        BaiduLBSPay.getInstance().setNextResult(BaiduLBSPay.RESULT_PAID, "paid");
        payView.findViewById(R.id.positive_Tv).performClick();
        waitFor("the paid order's rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are needed: the backend's stage of 2001 and the paid row on
                // screen.
                return order.stage == 2001 && rows(list(payView)).contains(OrderFinishPayItem.class);
            }
        });
        // The paid row's position is looked up because it is not fixed among the rows.
        View paid = rowView(payView, rows(list(payView)).indexOf(OrderFinishPayItem.class));
        // Date, address and location must all come from options[1], the second option chosen
        // above.
        assertEquals(CommonUtils.formatDateTime(options[1].dateTime), shown(paid, R.id.date_ll));
        assertEquals("T1 1201", shown(paid, R.id.address_ll));
        assertEquals("望京SOHO", shown(paid, R.id.location_ll));
    }

    @Test
    public void aStudentCancelsAnAcceptedOrderAndIsToldSheDid() {
        // The expert and topic come first so that the student's booking has something to book.
        Store.User expert = signIn("cancel_expert");
        Store.Topic topic = expertWithTopic(expert, 2);
        Store.User student = signIn("cancel_student");
        final Store.Order order = CreateOrderActivityTest.book(topic, student);
        // As the expert's acceptance leaves it: waiting for the student to choose and pay.
        order.stage = 1002;

        // The order is opened after its stage is forced to 1002, so the screen loads it as
        // accepted.
        final OrderActivity view = openOrder(order.id);
        // The cancel event is fired directly with the header row's bundle, standing in for the
        // user's choice in the cancel dialog.
        EventBindingLocator.getNotifyAll(com.baidu.consult.event.EventOrderUserCancelOrder.class)
                .onEventOrderUserCancelOrder(
                        // the bundle the screen holds, with the reason the user picked
                        row(list(view), OrderHeaderItem.class).bundle, "2", "不需要了");
        waitFor("cancelled rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list(view)).contains(OrderCancelItem.class);
            }
        });
        // The cancelled row's position is looked up from the row classes before its title text is
        // read.
        View cancelled = rowView(view, rows(list(view)).indexOf(OrderCancelItem.class));
        assertEquals("您已取消本次预约", ((TextView) cancelled.findViewById(R.id.cancel_title)).getText().toString());
    }
}
