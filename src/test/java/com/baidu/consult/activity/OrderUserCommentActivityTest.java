/*
 * Robolectric tests for the comment flow of a met order. metOrder puts an order at stage 2002 into
 * the in-memory store. comment() opens OrderUserCommentActivity for that order and sends the
 * review text back through the EventOrderUserEvaluate notify-all binding. If a custom tag is
 * given, it types the tag and confirms it with the keyboard, then sets both ratings and clicks
 * submit. Each test polls until the order carries a comment and the screen is finishing, and only
 * then checks the stored fields. The last test checks the character counter on
 * OrderUserCommentReviewActivity by itself.
 */
package com.baidu.consult.activity;

import static com.baidu.consult.order.OrderTestSupport.signIn;
import static com.baidu.consult.order.OrderTestSupport.store;
import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.consult.backend.Store;
import com.baidu.consult.event.EventOrderUserEvaluate;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.atom.OrderUserCommentActivityConfig;
import com.baidu.iknow.core.atom.OrderUserCommentReviewActivityConfig;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.model.TagItem;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.iknow.yap.core.ExtraInjectorRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The student's comment on a met expert (OrderUserCommentActivity, with the text written on
 * OrderUserCommentReviewActivity) is sent to the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderUserCommentActivityTest {

    /**
     * Serves as both the typed review and the content the backend is expected to store.
     */
    static final String REVIEW = "大咖讲得非常清楚，帮我梳理了简历和面试的重点，很有收获，推荐大家预约。";

    /**
     * Before each test, starts the app's test environment and registers an extra injector for each
     * of the two activities in ExtraInjectorRegistry. The activities are built from config
     * intents, and the tests rely on these injectors being registered for them.
     */
    @Before
    public void startApp() {
        OrderTestSupport.startApp();
        ExtraInjectorRegistry registry = ExtraInjectorRegistry.getInstance();
        registry.register(OrderUserCommentActivity.class, new OrderUserCommentActivityExtraInjector());
        registry.register(OrderUserCommentReviewActivity.class, new OrderUserCommentReviewActivityExtraInjector());
    }

    /** An order whose meeting took place: the stage at which the student may comment. */
    static Store.Order metOrder(Store.User student, Store.User expert) {
        Store.Topic topic = OrderTestSupport.expertWithTopic(expert, 2);
        Store.Order order = new Store.Order();
        order.id = store().nextId();
        order.topicId = topic.id;
        order.userUid = student.uid;
        order.expertUid = expert.uid;
        order.topicType = topic.topicType;
        order.price = topic.price;
        // The tests expect this stage to become 2003 once the comment has been sent.
        order.stage = 2002;
        order.createTime = Store.now();
        // A new order starts with its update time equal to its creation time.
        order.updateTime = order.createTime;
        store().orders.put(order.id, order);
        return order;
    }

    /** Comments on the order as the signed-in student, as the comment screen is used. */
    static OrderUserCommentActivity comment(Store.Order order) {
        // Passing null skips the custom-tag step.
        return comment(order, null);
    }

    /** As {@link #comment(Store.Order)}, first typing customTag (if any) and confirming it with the keyboard. */
    static OrderUserCommentActivity comment(Store.Order order, String customTag) {
        OrderDetail detail = new OrderDetail();
        detail.orderId = order.id;
        detail.stage = order.stage;
        detail.topicType = order.topicType;
        // An empty tag list gives the detail no preset tags. As a result, when a custom tag is
        // typed, the test expects the preset tags field to be sent as "".
        detail.tagList = new ArrayList<TagItem>();
        Intent intent = OrderUserCommentActivityConfig.createConfig(RuntimeEnvironment.getApplication(), detail)
                .getIntent();
        OrderUserCommentActivity comment = Robolectric.buildActivity(OrderUserCommentActivity.class, intent)
                .setup().get();
        // The review text comes back from OrderUserCommentReviewActivity through this event.
        EventBindingLocator.getNotifyAll(EventOrderUserEvaluate.class)
                .onOrderUserEvaluateChange(REVIEW, new ArrayList<File>());
        // Lets the listeners handle the event before the tag input is used or the submit button is
        // clicked.
        OrderTestSupport.idle();
        if (customTag != null) {
            ViewGroup tags = (ViewGroup) comment.findViewById(R.id.tag_selected_container);
            // Takes the last child of the tag container and then that child's first child as the
            // input field. If the container's layout changes, this lookup breaks.
            EditText tagInput = (EditText) ((ViewGroup) tags.getChildAt(tags.getChildCount() - 1)).getChildAt(0);
            tagInput.setText(customTag);
            tagInput.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
        ((RatingBar) comment.findViewById(R.id.rating_contnet_rb)).setRating(5);
        ((RatingBar) comment.findViewById(R.id.rating_expert_rb)).setRating(4);
        // Before this click, the content rating is set to 5 and the expert rating to 4. The first
        // test expects them stored as satisfactory 5 and technical 4, so swapping them would fail
        // it.
        comment.findViewById(R.id.submit_tv).performClick();
        return comment;
    }

    @Test
    public void theStudentsCommentIsSent() {
        // The expert signs in first and the student last.
        Store.User expert = signIn("commenting_expert");
        Store.User student = signIn("commenting_student");
        final Store.Order order = metOrder(student, expert);

        final OrderUserCommentActivity screen = comment(order);
        // Passes only once the order holds a comment and the screen is finishing, so the stage is
        // checked only after the whole send.
        waitFor("the sent comment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.comment != null && screen.isFinishing();
            }
        });
        assertEquals(2003, order.stage);
        assertEquals(REVIEW, order.comment.content);
        // The expert's stars are sent as technical, the content's as satisfactory.
        assertEquals(4, order.comment.technical);
        assertEquals(5, order.comment.satisfactory);
    }

    @Test
    public void aTagTypedWithTheKeyboardIsSentAsCustomOnly() {
        Store.User expert = signIn("tagging_expert");
        Store.User student = signIn("tagging_student");
        final Store.Order order = metOrder(student, expert);

        final OrderUserCommentActivity screen = comment(order, "耐心");
        waitFor("the sent comment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.comment != null && screen.isFinishing();
            }
        });
        // The confirmed custom tag arrives in userDefineTags, while tags, the field for preset
        // tags, stays empty because the detail offered none.
        assertEquals("耐心", order.comment.userDefineTags);
        assertEquals("", order.comment.tags);
    }

    @Test
    public void theReviewScreenCountsWhatIsTyped() {
        OrderDetail detail = new OrderDetail();
        detail.orderId = "1";
        // Opens the review screen for order "1" with empty starting text and no photos, so the
        // counter starts from the text set below.
        Intent intent = OrderUserCommentReviewActivityConfig.createConfig(RuntimeEnvironment.getApplication(),
                detail, "", new ArrayList<File>()).getIntent();
        OrderUserCommentReviewActivity review = Robolectric.buildActivity(OrderUserCommentReviewActivity.class,
                intent).setup().get();
        ((EditText) review.findViewById(R.id.order_user_comment_edt)).setText(REVIEW);
        // The counter shows the typed length followed by "/2000", where the length is taken as
        // String.length of the text.
        assertEquals(REVIEW.length() + "/2000",
                ((TextView) review.findViewById(R.id.content_count_tv)).getText().toString());
    }
}
