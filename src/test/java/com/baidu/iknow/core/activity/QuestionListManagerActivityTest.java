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
import com.baidu.iknow.core.atom.QuestionListManagerActivityConfig;
import com.baidu.iknow.core.model.QuestionItem;
import com.baidu.iknow.yap.core.ExtraInjectorRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The question list manager opened the way the app opens it: a screen launches its IntentConfig
 * through IntentManager, and the started intent's extras are injected into the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionListManagerActivityTest {

    private Activity host;

    @Before
    public void bind() {
        CoreTestSupport.startApp();
        // What BindingIntentStartup and BindingExtraStartup register at the app's start.
        IntentManager.bind(QuestionListManagerActivityConfig.class, QuestionListManagerActivity.class);
        ExtraInjectorRegistry.getInstance().register(QuestionListManagerActivity.class,
                new QuestionListManagerActivityExtraInjector());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private QuestionListManagerActivity open(QuestionListManagerActivityConfig config) {
        assertTrue(IntentManager.launch(config));
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(QuestionListManagerActivityConfig.REQUEST_CODE, config.getRequestCode());
        return Robolectric.buildActivity(QuestionListManagerActivity.class, started).setup().get();
    }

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
    public void topicListShowsTheGivenQuestionsAndHandsThemBackOnBack() {
        QuestionListManagerActivity activity = open(QuestionListManagerActivityConfig
                .createTopicQuestionConfig(host, questions("您有几年的工作经验", "您最擅长哪个方向")));

        LinearLayout container = (LinearLayout) activity.findViewById(R.id.question_list_container);
        assertEquals(2, container.getChildCount());
        assertEquals("问题2", ((TextView) container.getChildAt(1)
                .findViewById(R.id.order_question_item_tv)).getText().toString());
        assertEquals("最多3个问题",
                ((TextView) activity.findViewById(R.id.question_count_tips)).getText().toString());
        assertEquals("想了解学员的问题", activity.mTitleBar.getTitleView().getText().toString());

        // A third question may still be added; the add button hides once the limit is reached.
        View add = activity.findViewById(R.id.add_question_button);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        assertEquals(3, container.getChildCount());
        assertEquals(View.GONE, add.getVisibility());

        // Type 3 hands the (now three) questions back on back, without a prompt.
        container.removeViewAt(2);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<QuestionItem> back = shadowOf(activity).getResultIntent()
                .getParcelableArrayListExtra(QuestionListManagerActivityConfig.OUT_QUESTION_LIST);
        assertEquals(2, back.size());
        assertEquals("您最擅长哪个方向", back.get(1).content);
    }

    @Test
    public void aTooShortQuestionIsRefusedOnSave() {
        QuestionListManagerActivity activity = open(QuestionListManagerActivityConfig
                .createOrderQuestionConfig(host, questions("太短"), null, true));
        assertEquals("最多5个问题",
                ((TextView) activity.findViewById(R.id.question_count_tips)).getText().toString());

        activity.mTitleBar.findViewById(R.id.title_text_btn).performClick();

        assertEquals("问题1内容不能少于5个字", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
