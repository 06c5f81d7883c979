package com.baidu.consult.activity;

import static com.baidu.consult.activity.OrderTestSupport.rows;
import static com.baidu.consult.activity.OrderTestSupport.signIn;
import static com.baidu.consult.activity.OrderTestSupport.store;
import static com.baidu.consult.activity.OrderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.consult.ConsultApplication;
import com.baidu.consult.R;
import com.baidu.consult.backend.Store;
import com.baidu.consult.event.EventOrderUserEvaluate;
import com.baidu.consult.item.CommentScoreItem;
import com.baidu.consult.item.OrderExpertCommentItem;
import com.baidu.consult.usercenter.view.EditView;
import com.baidu.iknow.core.atom.OrderActivityConfig;
import com.baidu.iknow.core.atom.OrderExpertCommentUserActivityConfig;
import com.baidu.iknow.core.atom.OrderUserAnonymousCommentActivityConfig;
import com.baidu.iknow.core.atom.OrderUserCommentActivityConfig;
import com.baidu.iknow.core.atom.OrderUserCommentReviewActivityConfig;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.model.TagItem;
import com.baidu.iknow.yap.core.EventBindingLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * The comment screens: the student rates and reviews a met expert, the expert answers, and both
 * show on the order afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ConsultApplication.class)
public class OrderCommentScreensTest {

    private static final String REVIEW = "大咖讲得非常清楚，帮我梳理了简历和面试的重点，很有收获，推荐大家预约。";
    private static final String REPLY = "谢谢你的认可，祝你面试顺利，有问题可以随时再来约我继续交流沟通。";

    /** An order whose meeting took place: the stage at which the student may comment. */
    private static Store.Order metOrder(Store.User student, Store.User expert) {
        Store.Topic topic = OrderTestSupport.expertWithTopic(expert, 2);
        Store.Order order = new Store.Order();
        order.id = store().nextId();
        order.topicId = topic.id;
        order.userUid = student.uid;
        order.expertUid = expert.uid;
        order.topicType = topic.topicType;
        order.price = topic.price;
        order.stage = 2002;
        order.createTime = Store.now();
        order.updateTime = order.createTime;
        store().orders.put(order.id, order);
        return order;
    }

    private static OrderDetail detailOf(Store.Order order) {
        OrderDetail detail = new OrderDetail();
        detail.orderId = order.id;
        detail.stage = order.stage;
        detail.topicType = order.topicType;
        detail.tagList = new ArrayList<TagItem>();
        return detail;
    }

    private static void waitForRow(final View list, final Class<?> row) {
        waitFor(row.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).contains(row);
            }
        });
    }

    @Test
    public void theStudentsCommentAndTheExpertsReplyAreSentAndShown() {
        Store.User expert = signIn("comment_expert");
        Store.User student = signIn("comment_student");
        final Store.Order order = metOrder(student, expert);

        Intent intent = OrderUserCommentActivityConfig.createConfig(RuntimeEnvironment.getApplication(),
                detailOf(order)).getIntent();
        OrderUserCommentActivity comment = Robolectric.buildActivity(OrderUserCommentActivity.class, intent)
                .setup().get();
        // The review text comes back from OrderUserCommentReviewActivity through this event.
        EventBindingLocator.getNotifyAll(EventOrderUserEvaluate.class)
                .onOrderUserEvaluateChange(REVIEW, new ArrayList<File>());
        ((RatingBar) comment.findViewById(R.id.rating_contnet_rb)).setRating(5);
        ((RatingBar) comment.findViewById(R.id.rating_expert_rb)).setRating(4);
        waitFor("review text", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return true;
            }
        });
        comment.findViewById(R.id.submit_tv).performClick();
        waitFor("comment on the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.comment != null;
            }
        });
        assertEquals(2003, order.stage);
        assertEquals(REVIEW, order.comment.content);
        assertTrue(comment.isFinishing());

        Intent orderIntent = OrderActivityConfig.createConfig(RuntimeEnvironment.getApplication(), order.id)
                .getIntent();
        OrderActivity studentOrder = Robolectric.buildActivity(OrderActivity.class, orderIntent).setup().get();
        waitForRow(studentOrder.findViewById(R.id.order_crv), CommentScoreItem.class);

        signIn("comment_expert");
        Intent replyIntent = OrderExpertCommentUserActivityConfig.createConfig(RuntimeEnvironment.getApplication(),
                order.id, student.uid).getIntent();
        OrderExpertCommentUserActivity reply = Robolectric.buildActivity(OrderExpertCommentUserActivity.class,
                replyIntent).setup().get();
        assertEquals(order.id, reply.mOrderID);
        assertEquals(student.uid, reply.mUserID);
        ((EditView) reply.findViewById(R.id.comment_edt)).setContent(REPLY);
        reply.findViewById(R.id.submit_tv).performClick();
        waitFor("reply on the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return REPLY.equals(order.comment.reply);
            }
        });

        OrderActivity expertOrder = Robolectric.buildActivity(OrderActivity.class, orderIntent).setup().get();
        waitForRow(expertOrder.findViewById(R.id.order_crv), OrderExpertCommentItem.class);
    }

    @Test
    public void theAnonymousCommentIsSavedOnlyWhenLongEnough() {
        Intent shortText = OrderUserAnonymousCommentActivityConfig.createConfig(
                RuntimeEnvironment.getApplication(), "太短").getIntent();
        OrderUserAnonymousCommentActivity rejected = Robolectric.buildActivity(
                OrderUserAnonymousCommentActivity.class, shortText).setup().get();
        rejected.findViewById(R.id.title_text_btn).performClick();
        assertTrue(!rejected.isFinishing());

        Intent longText = OrderUserAnonymousCommentActivityConfig.createConfig(
                RuntimeEnvironment.getApplication(), REVIEW).getIntent();
        OrderUserAnonymousCommentActivity saved = Robolectric.buildActivity(
                OrderUserAnonymousCommentActivity.class, longText).setup().get();
        saved.findViewById(R.id.title_text_btn).performClick();
        assertTrue(saved.isFinishing());
    }

    @Test
    public void theReviewScreenCountsWhatIsTyped() {
        OrderDetail detail = new OrderDetail();
        detail.orderId = "1";
        Intent intent = OrderUserCommentReviewActivityConfig.createConfig(RuntimeEnvironment.getApplication(),
                detail, "", new ArrayList<File>()).getIntent();
        OrderUserCommentReviewActivity review = Robolectric.buildActivity(OrderUserCommentReviewActivity.class,
                intent).setup().get();
        ((EditText) review.findViewById(R.id.order_user_comment_edt)).setText(REVIEW);
        assertEquals(REVIEW.length() + "/2000",
                ((TextView) review.findViewById(R.id.content_count_tv)).getText().toString());
    }
}
