/*
 * Checks how the expert brief screen lays out an expert's content list. Three text items go in:
 * one is only a line break and the other two are padded with line breaks. Exactly two trimmed
 * paragraphs must come out. The expert travels inside the config's intent, and the main looper is
 * drained so posted work runs. Then the intro container's children are read for their text and
 * their on-screen bounds.
 */
package com.baidu.consult.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.consult.home.HomeTestSupport;
import com.baidu.consult.home.R;
import com.baidu.iknow.core.atom.ExpertBriefActivityConfig;
import com.baidu.iknow.core.model.ContentItem;
import com.baidu.iknow.core.model.UserDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * An expert's introduction opened through its config, as the expert's page opens it: each text
 * piece of the introduction is a paragraph on screen, lone line breaks are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertBriefActivityTest {

    @Before
    public void setUp() {
        HomeTestSupport.startApp();
    }

    /**
     * Builds a content item with cType 1, the type every piece in this test uses; value is kept as
     * given, line breaks included.
     */
    private static ContentItem text(String value) {
        ContentItem item = new ContentItem();
        item.cType = 1;
        item.value = value;
        return item;
    }

    @Test
    public void showsTheIntroductionsParagraphs() {
        UserDetail expert = new UserDetail();
        expert.contentList = new ArrayList<>();
        expert.contentList.add(text("十年招聘经验\n"));
        // A piece holding only a line break: three pieces go in and two paragraphs must come out.
        expert.contentList.add(text("\n"));
        expert.contentList.add(text("\n帮你准备面试"));
        ExpertBriefActivity activity = Robolectric.buildActivity(ExpertBriefActivity.class,
                ExpertBriefActivityConfig.createConfig(RuntimeEnvironment.getApplication(), expert).getIntent())
                .setup().get();

        // Runs the tasks queued on the main looper, so the intro is built and laid out before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout intro = (LinearLayout) activity.findViewById(R.id.expert_brief_intro_container);
        // Two children, not three: the lone line break must produce no paragraph.
        assertEquals(2, intro.getChildCount());
        assertEquals("十年招聘经验", ((TextView) intro.getChildAt(0)).getText().toString());
        assertEquals("帮你准备面试", ((TextView) intro.getChildAt(1)).getText().toString());
        // Each paragraph on screen with a height, the second below the first.
        Rect first = new Rect();
        Rect second = new Rect();
        assertTrue(intro.getChildAt(0).getGlobalVisibleRect(first) && intro.getChildAt(1).getGlobalVisibleRect(second));
        // The rects go into the failure message so a failing run shows the real bounds; second.top
        // >= first.bottom lets the paragraphs touch but not overlap.
        assertTrue(first + " " + second, first.height() > 0 && second.height() > 0 && second.top >= first.bottom);
    }
}
