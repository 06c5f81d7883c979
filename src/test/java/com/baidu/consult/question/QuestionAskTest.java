/*
 * Opens QuestionAskActivity with the intent from QuestionAskActivityConfig, fills the editor and
 * presses the title bar's text button. Empty and short texts must raise the expected toasts and
 * leave the screen open. A long enough question makes the screen finish.
 */
package com.baidu.consult.question;

import android.app.Application;
import android.widget.EditText;

import com.baidu.consult.question.activity.QuestionAskActivity;
import com.baidu.iknow.core.atom.QuestionAskActivityConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The question editor, opened with the intent its IntentConfig makes: its own length checks, and
 * a valid question closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionAskTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private QuestionAskActivity open() {
        return Robolectric.buildActivity(QuestionAskActivity.class,
                QuestionAskActivityConfig.createConfig(app, null).getIntent()).setup().get();
    }

    private static void submit(QuestionAskActivity ask, String text) {
        ((EditText) ask.findViewById(R.id.question_ask_editor)).setText(text);
        // performClick returns true only when a click listener is attached, so this assertion also
        // fails if the button has none.
        assertTrue(ask.findViewById(R.id.title_text_btn).performClick());
    }

    @Test
    public void emptyAndShortQuestionsAreRefused() {
        QuestionAskActivity ask = open();
        submit(ask, "");
        // ShadowToast reports the most recent toast, so each check reads the message of the submit
        // just before it.
        assertEquals("输入内容为空，不可提交", ShadowToast.getTextOfLatestToast());
        submit(ask, "太短的问题");
        assertEquals("输入小于10字，不可提交", ShadowToast.getTextOfLatestToast());
        // Neither refused submit may close the screen.
        assertFalse(ask.isFinishing());
    }

    @Test
    public void validQuestionClosesTheEditor() {
        QuestionAskActivity ask = open();
        submit(ask, "请问装修一套九十平米的房子大概需要多少预算？");
        // isFinishing turns true only once finish has been called, which shows the valid submit
        // closed the editor.
        assertTrue(ask.isFinishing());
    }
}
