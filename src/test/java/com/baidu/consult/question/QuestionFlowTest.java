/*
 * Drives the ask-an-expert flow through real activities under Robolectric and checks each step
 * against the backend's Store. Each test signs in its own users, and questionOf finds the stored
 * question by asker uid and question text. The helpers open the ask screen, fill it in and submit
 * it. The paid test chains four screens in order: the ask screen creates and pays for the
 * question, the asker's list shows it, the expert answers under their own sign-in, and the asker,
 * signed in again, sees the answer row. Every step polls with waitFor rather than asserting at
 * once, because the screens fill their lists asynchronously.
 */
package com.baidu.consult.question;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.lbspay.BaiduLBSPay;
import com.baidu.consult.backend.Store;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.util2.TimeUtils;
import com.baidu.consult.question.activity.AskExpertActivity;
import com.baidu.consult.question.activity.ExpertQuestionListActivity;
import com.baidu.consult.question.activity.MyQuestionActivity;
import com.baidu.consult.question.activity.QuestionAnswerActivity;
import com.baidu.consult.question.activity.QuestionDetailActivity;
import com.baidu.consult.question.item.QuestionAnswerUserItem;
import com.baidu.consult.question.item.QuestionAnswerViewUserItem;
import com.baidu.consult.question.item.QuestionInfoItem;
import com.baidu.iknow.core.atom.AskExpertActivityConfig;
import com.baidu.iknow.core.atom.ExpertQuestionListActivityConfig;
import com.baidu.iknow.core.atom.MyQuestionActivityConfig;
import com.baidu.iknow.core.atom.QuestionAnswerActivityConfig;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.baidu.consult.order.OrderTestSupport.signIn;
import static com.baidu.consult.order.OrderTestSupport.store;
import static com.baidu.consult.order.OrderTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Asking an expert, paying (or not), the question in "my questions", the expert's answer in the
 * expert's list and in the detail that shows it, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionFlowTest {
    /**
     * Every ask types this text, and questionOf matches stored questions on it, so it must be
     * exactly what the editor submits.
     */
    private static final String QUESTION = "请问第一次参加技术面试应该怎样准备？";

    /**
     * Scans every stored question and returns the first whose asker uid and text both match, or
     * null when the ask never reached the Store. Callers use the result directly, so a missing
     * question shows up as a NullPointerException rather than a failed assertion.
     */
    private static Store.Question questionOf(Store.User asker) {
        for (Store.Question q : store().questions.values()) {
            if (q.askerUid.equals(asker.uid) && QUESTION.equals(q.text)) {
                return q;
            }
        }
        return null;
    }

    /** The ask screen, opened the way the expert's page opens it. */
    private static AskExpertActivity open(Store.User expert) {
        // Only the uid and display name are filled in; the config carries this brief to the screen
        // as the expert being asked.
        UserBrief brief = new UserBrief();
        brief.userId = expert.uid;
        brief.displayName = expert.displayName;
        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // returned screen is already running.
        Intent intent = AskExpertActivityConfig.createConfig(app, brief, 1).getIntent();
        return Robolectric.buildActivity(AskExpertActivity.class, intent).setup().get();
    }

    /** Asks the expert from the ask screen. */
    private AskExpertActivity ask(Store.User expert) {
        AskExpertActivity activity = open(expert);
        // Runs the work queued on the main looper first, so whatever the screen posted while
        // starting has run before the text is typed and the title button submits it.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.question_content_editor)).setText(QUESTION);
        activity.findViewById(R.id.title_text_btn).performClick();
        return activity;
    }

    /**
     * Unchecked casts: the activity must hold a CustomRecyclerView under R.id.recycler_view whose
     * adapter is a RecyclerAdapter.
     */
    private static RecyclerAdapter adapterOf(Activity activity) {
        return (RecyclerAdapter) ((CustomRecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter();
    }

    /** The ask screen loads the user's default coupon: none, then one that operations handed out. */
    @Test
    public void askScreenShowsTheDefaultCouponOrNone() {
        // The expert is signed in first and the asker last, and role is set on the expert's Store
        // record before any screen loads that user.
        Store.User expert = signIn("q_expert3");
        expert.role = 2;
        Store.User asker = signIn("q_asker3");

        // This first screen opens while the asker has no coupon. The wait ends once the latest
        // dialog, shown while the screen loads, is no longer showing.
        final AskExpertActivity plain = open(expert);
        waitFor("coupon answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // With no coupon the price cell is hidden (GONE), not merely left blank.
        assertEquals(View.GONE, plain.findViewById(R.id.ask_coupon_cell_price_tv).getVisibility());

        // A coupon for the asker is put straight into the Store. A second ask screen is opened
        // because the first one has already finished loading.
        Store.Coupon coupon = new Store.Coupon();
        coupon.uid = asker.uid;
        coupon.couponId = 301;
        coupon.price = 100;
        store().coupons.add(coupon);
        final AskExpertActivity withCoupon = open(expert);
        waitFor("the coupon", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // A price of 100 is expected as "-1元", so the cell shows the price divided by 100 with a
        // minus sign.
        assertEquals("-1元", ((TextView) withCoupon.findViewById(R.id.ask_coupon_cell_price_tv)).getText().toString());
    }

    @Test
    public void unpaidAskStopsAtThePayStep() {
        Store.User expert = signIn("q_expert1");
        expert.role = 2;
        final Store.User asker = signIn("q_asker1");

        // No pay result is set before asking, and the wait below expects the pay step to end in
        // the failure toast.
        AskExpertActivity activity = ask(expert);
        waitFor("pay answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // The question was stored, but its status stayed 0, and the ask screen is still open, not
        // finishing.
        assertEquals(0, questionOf(asker).status);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void paidQuestionIsListedAnsweredAndShown() {
        final Store.User expert = signIn("q_expert2");
        expert.role = 2;
        final Store.User asker = signIn("q_asker2");

        // Set before the ask so that the pay call made by the submit returns paid.
        BaiduLBSPay.getInstance().setNextResult(BaiduLBSPay.RESULT_PAID, "paid");
        final AskExpertActivity activity = ask(expert);
        // The detail may be started from the application's context or from the activity's, so both
        // queues are read; getNextStartedActivity removes the intent it returns.
        waitFor("question detail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) {
                    next = shadowOf(activity).getNextStartedActivity();
                }
                return next != null && QuestionDetailActivity.class.getName().equals(next.getComponent().getClassName());
            }
        });
        final Store.Question question = questionOf(asker);
        // Status 1 is the value the paid question must hold before the other screens are checked.
        assertEquals(1, question.status);

        // The asker's list shows it.
        final MyQuestionActivity mine = Robolectric.buildActivity(MyQuestionActivity.class,
                MyQuestionActivityConfig.createConfig(RuntimeEnvironment.getApplication()).getIntent()).setup().get();
        // Matches the row's question id rather than a position, since other rows may come before
        // it.
        waitFor("my questions", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (RecyclerItem item : adapterOf(mine).getItems()) {
                    if (item instanceof QuestionAnswerUserItem
                            && question.id.equals(((QuestionAnswerUserItem) item).question.questionId)) {
                        return true;
                    }
                }
                return false;
            }
        });

        // The expert answers.
        signIn("q_expert2");
        // Signed in again as the expert just above, so the answer is sent under the expert's
        // account. The AnswerBrief carries a countdown of 48 * 3600 = 172800 seconds, starting at
        // the current elapsed-realtime seconds from TimeUtils.
        AnswerBrief answer = new AnswerBrief();
        answer.countDown = 48 * 3600;
        answer.timestamp = TimeUtils.getElapsedRealtimeSeconds();
        QuestionAnswerActivity answering = Robolectric.buildActivity(QuestionAnswerActivity.class,
                QuestionAnswerActivityConfig.createAnswerConfig(RuntimeEnvironment.getApplication(), question.id, answer)
                        .getIntent()).setup().get();
        // Repeats a 26-character sentence until the text has at least 120 characters: the length
        // goes 26, 52, 78, 104, then 130, so the answer holds five copies.
        StringBuilder text = new StringBuilder();
        while (text.length() < 120) {
            text.append("先梳理简历上的每个项目，准备好能讲清楚的难点和取舍。");
        }
        ((EditText) answering.findViewById(R.id.question_answer_editor)).setText(text.toString());
        answering.findViewById(R.id.title_text_btn).performClick();
        // Polls the status field of the question object fetched earlier and ends once that field
        // reads 30.
        waitFor("answer stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return question.status == 30;
            }
        });

        // The expert's answer list shows it.
        final ExpertQuestionListActivity answered = Robolectric.buildActivity(ExpertQuestionListActivity.class,
                ExpertQuestionListActivityConfig.createConfig(RuntimeEnvironment.getApplication(), expert.uid)
                        .getIntent()).setup().get();
        // The expert's list holds QuestionInfoItem rows, whose id sits in info.questionInfo,
        // unlike the QuestionAnswerUserItem rows in the asker's list.
        waitFor("expert's answers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (RecyclerItem item : adapterOf(answered).getItems()) {
                    if (item instanceof QuestionInfoItem
                            && question.id.equals(((QuestionInfoItem) item).info.questionInfo.questionId)) {
                        return true;
                    }
                }
                return false;
            }
        });

        // The asker sees the answer in the detail.
        signIn("q_asker2");
        // The asker is signed in again before the detail opens, so the detail is loaded for the
        // asker.
        final QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                QuestionDetailActivityConfig.createConfig(RuntimeEnvironment.getApplication(), question.id)
                        .getIntent()).setup().get();
        // Any QuestionAnswerViewUserItem in the detail's list passes; the row's content is not
        // checked.
        waitFor("answer row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (RecyclerItem item : adapterOf(detail).getItems()) {
                    if (item instanceof QuestionAnswerViewUserItem) {
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
