/*
 * Opens QuestionListManagerActivity the way the app does and checks three uses. A topic's question
 * list is handed back on back, an order's questions fetched through LocalApi are shown for
 * editing, and a question that is too short is refused on save. Each test binds the config to the
 * screen and registers the extra injector. open then launches the config from a host activity and
 * builds the screen from the intent that was started. The static lastLaunch spaces the launches
 * out, because IntentManager keeps its state across tests.
 */
package com.baidu.iknow.core.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.core.R;
import com.baidu.iknow.core.CoreTestSupport;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.api.OrderDetailRequest;
import com.baidu.iknow.core.atom.QuestionListManagerActivityConfig;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.model.OrderDetailV2Model;
import com.baidu.iknow.core.model.QuestionItem;
import com.baidu.iknow.core.net.AppRequestInterceptor;
import com.baidu.iknow.core.net.LocalApi;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.iknow.yap.core.ExtraInjectorRegistry;
import com.baidu.net.NetResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The question list manager opened the way the app opens it: a screen launches its IntentConfig
 * through IntentManager, and the started intent's extras are injected into the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionListManagerActivityTest {

    /**
     * A plain activity that launches every config, so the intents it starts are recorded on it.
     */
    private Activity host;

    @Before
    public void bind() {
        CoreTestSupport.startApp();
        // What BindingIntentStartup and BindingExtraStartup register at the app's start.
        IntentManager.bind(QuestionListManagerActivityConfig.class, QuestionListManagerActivity.class);
        ExtraInjectorRegistry.getInstance().register(QuestionListManagerActivity.class,
                new QuestionListManagerActivityExtraInjector());
        // The host is rebuilt for each test, so its started-intent queue holds only this test's
        // launch.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * IntentManager drops a second launch of one config class within 500 ms (wall clock), and its
     * bindings outlive a test, so a launch waits until that time has passed since the last one.
     */
    private static long lastLaunch;

    private QuestionListManagerActivity open(QuestionListManagerActivityConfig config)
            throws InterruptedException {
        // Waits until 600 ms have passed since the previous launch, 100 ms beyond the 500 ms
        // window. A launch at 1000 followed by a call at 1200 sleeps 1000 + 600 - 1200 = 400 ms; a
        // call at 1700 sleeps max(0, -100) = 0.
        Thread.sleep(Math.max(0, lastLaunch + 600 - System.currentTimeMillis()));
        lastLaunch = System.currentTimeMillis();
        assertTrue(IntentManager.launch(config));
        // The config is started for a result, so its intent comes from the for-result queue.
        // Building the screen from that intent lets the injector fill the screen's fields from its
        // extras.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(QuestionListManagerActivityConfig.REQUEST_CODE, config.getRequestCode());
        return Robolectric.buildActivity(QuestionListManagerActivity.class, started).setup().get();
    }

    /**
     * Makes one QuestionItem per text, with only content set.
     */
    private static List<QuestionItem> questions(String... contents) {
        List<QuestionItem> list = new ArrayList<>();
        for (String content : contents) {
            QuestionItem item = new QuestionItem();
            item.content = content;
            list.add(item);
        }
        return list;
    }

    @Test
    public void topicListShowsTheGivenQuestionsAndHandsThemBackOnBack() throws Exception {
        QuestionListManagerActivity activity = open(QuestionListManagerActivityConfig
                .createTopicQuestionConfig(host, questions("您有几年的工作经验", "您最擅长哪个方向")));

        // Two questions give two rows, and the second row's label is its position, 问题2, not its
        // content.
        LinearLayout container = (LinearLayout) activity.findViewById(R.id.question_list_container);
        assertEquals(2, container.getChildCount());
        assertEquals("问题2", ((TextView) container.getChildAt(1)
                .findViewById(R.id.order_question_item_tv)).getText().toString());
        // The topic config allows three questions, as the tips show, and sets the topic title.
        assertEquals("最多3个问题",
                ((TextView) activity.findViewById(R.id.question_count_tips)).getText().toString());
        assertEquals("想了解学员的问题", activity.mTitleBar.getTitleView().getText().toString());

        // A third question may still be added; the add button hides once the limit is reached.
        View add = activity.findViewById(R.id.add_question_button);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // Three is the two questions given plus the one just added, which is the topic limit shown
        // in the tips.
        assertEquals(3, container.getChildCount());
        assertEquals(View.GONE, add.getVisibility());

        // Type 3 hands the (now three) questions back on back, without a prompt.
        container.removeViewAt(2);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The screen finishes with RESULT_OK and puts the list under OUT_QUESTION_LIST.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<QuestionItem> back = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(QuestionListManagerActivityConfig.OUT_QUESTION_LIST);
        assertEquals(2, back.size());
        assertEquals("您最擅长哪个方向", back.get(1).content);
    }

    @Test
    public void anOrdersQuestionsFromItsDetailAnswerAreShownForEditing() throws Exception {
        // OrderDetailRequest builds its URL from AppConfig's host, and LocalApi passes the answer
        // through AppRequestInterceptor, so these are set up first.
        AccountManager.getInstance().init(RuntimeEnvironment.getApplication());
        AppConfig.loadConfig(RuntimeEnvironment.getApplication(), "CUID-1");
        AppRequestInterceptor.init(RuntimeEnvironment.getApplication());
        LocalApi api = new LocalApi();
        try {
            // The answer is an order with two questions, one option, and a pay type list whose id
            // matches the order's payType.
            api.answer = "{\"errNo\":0,\"data\":{\"orderInfo\":{\"orderId\":\"o-7\",\"payType\":2,"
                    + "\"questionList\":[{\"content\":\"如何准备产品经理面试\"},{\"content\":\"作品集怎么做\"}],"
                    + "\"optionList\":[{\"optionKey\":\"k1\",\"dateTime\":1700000000000,\"location\":\"咖啡馆\","
                    + "\"address\":\"中关村大街1号\",\"longitude\":116.3,\"latitude\":39.9}]},"
                    + "\"payTypeList\":[{\"payTypeId\":2,\"payTypeTitle\":\"余额支付\"}]}}";
            // The request is posted to LocalApi's server. The recorded path and form parameter
            // show what the request sends, and the parsed model supplies the order the screen is
            // opened with.
            NetResult<OrderDetailV2Model> detail = api.exchange(new OrderDetailRequest("o-7"));
            assertEquals("/capi/order/orderdetail", api.lastPath);
            assertEquals("o-7", api.lastParams.get("orderId"));
            OrderDetail order = detail.data.data.orderInfo;
            assertEquals("k1", order.optionList.get(0).optionKey);
            assertEquals(order.payType, detail.data.data.payTypeList.get(0).payTypeId);

            // The fetched question list, the order id and false open the screen in modify-order
            // mode, which the injected type and orderId fields confirm.
            QuestionListManagerActivity activity = open(QuestionListManagerActivityConfig
                    .createOrderQuestionConfig(host, order.questionList, "o-7", false));

            LinearLayout container = (LinearLayout) activity.findViewById(R.id.question_list_container);
            assertEquals(2, container.getChildCount());
            assertEquals("您请教大咖的问题", activity.mTitleBar.getTitleView().getText().toString());
            assertEquals("提交", ((TextView) activity.mTitleBar.findViewById(R.id.title_text_btn))
                    .getText().toString());
            assertEquals("o-7", activity.orderId);
            assertEquals(QuestionListManagerActivityConfig.TYPE_MODIFY_ORDER, activity.type);
        } finally {
            // Stopping the server in finally frees its port even when an assertion fails.
            api.stop();
        }
    }

    @Test
    public void aTooShortQuestionIsRefusedOnSave() throws Exception {
        // With no order id and true, the config allows five questions, as the tips show.
        QuestionListManagerActivity activity = open(QuestionListManagerActivityConfig
                .createOrderQuestionConfig(host, questions("太短"), null, true));
        assertEquals("最多5个问题",
                ((TextView) activity.findViewById(R.id.question_count_tips)).getText().toString());

        // The title button saves. The two-character question 太短 is under the five-character
        // minimum, so a toast names question 1 and the screen stays open.
        activity.mTitleBar.findViewById(R.id.title_text_btn).performClick();

        assertEquals("问题1内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
