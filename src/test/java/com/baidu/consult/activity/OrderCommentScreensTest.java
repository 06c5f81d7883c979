/*
 * Drives the comment screens against the backend store. A met order gets the student's comment,
 * the expert answers it on the reply screen, and each side's order screen is checked for the row
 * that shows it. A second test checks that the anonymous comment screen finishes on its title
 * button only for a text that is long enough. Setup runs OrderScreens.startApp before each test.
 * The met order and the comment steps are reused from OrderUserCommentActivityTest, and every
 * backend result is awaited by polling fields of the stored order through waitFor.
 */
package com.baidu.consult.activity;

import static com.baidu.consult.order.OrderTestSupport.rows;
import static com.baidu.consult.order.OrderTestSupport.signIn;
import static com.baidu.consult.order.OrderTestSupport.store;
import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.consult.R;
import com.baidu.consult.order.OrderTestSupport;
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
 * The comment screens: the student rates and reviews a met expert, the expert answers, and both
 * show on the order afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCommentScreensTest {

    @Before
    public void startApp() {
        OrderScreens.startApp();
    }

    /**
     * The test waits until the backend's comment holds exactly this text, so it must match what is
     * typed into the reply box character for character.
     */
    private static final String REPLY = "谢谢你的认可，祝你面试顺利，有问题可以随时再来约我继续交流沟通。";

    /**
     * Polls until the list shows a row of the given item class, and labels the wait with that
     * class's simple name so a timeout says which row never came.
     */
    private static void waitForRow(final View list, final Class<?> row) {
        waitFor(row.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list).contains(row);
            }
        });
    }

    @Test
    public void theCommentAndTheExpertsReplyShowOnTheOrder() {
        // Both users are signed in first so that both exist before the order links them; the
        // student is signed in last and is therefore the one who comments.
        Store.User expert = signIn("comment_expert");
        Store.User student = signIn("comment_student");
        final Store.Order order = OrderUserCommentActivityTest.metOrder(student, expert);
        OrderUserCommentActivityTest.comment(order);
        // The comment reaches the backend asynchronously, so nothing reads order.comment before
        // this wait has seen it set.
        waitFor("comment on the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.comment != null;
            }
        });

        Intent orderIntent = OrderActivityConfig.createConfig(RuntimeEnvironment.getApplication(), order.id)
                .getIntent();
        // Once the commented order loads, the student's order screen must show the comment score
        // row.
        OrderActivity studentOrder = Robolectric.buildActivity(OrderActivity.class, orderIntent).setup().get();
        waitForRow(studentOrder.findViewById(R.id.order_crv), CommentScoreItem.class);

        // Signing the expert back in makes the reply go out as the expert; the reply screen is
        // given both the order and the student it answers.
        signIn("comment_expert");
        Intent replyIntent = OrderExpertCommentUserActivityConfig.createConfig(RuntimeEnvironment.getApplication(),
                order.id, student.uid).getIntent();
        OrderExpertCommentUserActivity reply = Robolectric.buildActivity(OrderExpertCommentUserActivity.class,
                replyIntent).setup().get();
        // The screen's fields must equal the intent's extras, which shows that the extras reached
        // the activity.
        assertEquals(order.id, reply.mOrderID);
        assertEquals(student.uid, reply.mUserID);
        ((EditView) reply.findViewById(R.id.comment_edt)).setContent(REPLY);
        reply.findViewById(R.id.submit_tv).performClick();
        waitFor("reply on the backend", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // order.comment cannot be null here because the earlier wait already saw it set;
                // only its reply is still pending.
                return REPLY.equals(order.comment.reply);
            }
        });

        // The same order intent, opened while the expert is signed in, must now show the expert's
        // comment row.
        OrderActivity expertOrder = Robolectric.buildActivity(OrderActivity.class, orderIntent).setup().get();
        waitForRow(expertOrder.findViewById(R.id.order_crv), OrderExpertCommentItem.class);
    }

    @Test
    public void theAnonymousCommentIsSavedOnlyWhenLongEnough() {
        Intent shortText = OrderUserAnonymousCommentActivityConfig.createConfig(
                RuntimeEnvironment.getApplication(), "太短").getIntent();
        OrderUserAnonymousCommentActivity rejected = Robolectric.buildActivity(
                OrderUserAnonymousCommentActivity.class, shortText).setup().get();
        // A two-character text is too short, so the title button leaves the screen open.
        rejected.findViewById(R.id.title_text_btn).performClick();
        assertTrue(!rejected.isFinishing());

        // The same tap with the 35-character review is accepted and finishes the screen.
        Intent longText = OrderUserAnonymousCommentActivityConfig.createConfig(
                RuntimeEnvironment.getApplication(), OrderUserCommentActivityTest.REVIEW).getIntent();
        OrderUserAnonymousCommentActivity saved = Robolectric.buildActivity(
                OrderUserAnonymousCommentActivity.class, longText).setup().get();
        saved.findViewById(R.id.title_text_btn).performClick();
        assertTrue(saved.isFinishing());
    }
}
