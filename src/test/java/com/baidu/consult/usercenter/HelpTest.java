/*
 * Launches the help screen through IntentManager, as the settings do. It then checks under
 * Robolectric that its first four rows are laid out and visible, and that tapping the fourth row's
 * question container reveals that row's answer, which starts hidden.
 */
package com.baidu.consult.usercenter;

import static com.baidu.consult.expert.ExpertTestSupport.open;
import static com.baidu.consult.expert.ExpertTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.expert.ExpertTestSupport;
import com.baidu.consult.usercenter.activity.HelpActivity;
import com.baidu.iknow.core.atom.HelpActivityConfig;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The help screen, opened as the settings open it: its questions show on screen with a height,
 * and a tap on one opens its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    @Test
    public void aHelpQuestionShowsAndOpensOnATap() {
        ExpertTestSupport.startApp();
        // launch returns whether it started anything. The started intent is then taken from the
        // shadow application and opened.
        assertTrue(IntentManager.launch(HelpActivityConfig.createConfig(RuntimeEnvironment.getApplication())));
        HelpActivity help = open(HelpActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        final CustomRecyclerView list = (CustomRecyclerView) help.findViewById(R.id.recyclerview);
        // Both sections' titles and questions.
        waitFor("the help rows shown", () -> shown(list, 0) && shown(list, 1) && shown(list, 2) && shown(list, 3));

        // The row at position 3 is expected to be a question row, and its title text is checked
        // before the tap.
        View row = list.getRecycler().getLayoutManager().findViewByPosition(3);
        assertEquals("怎样约见达人？", ((TextView) row.findViewById(R.id.help_question_title)).getText().toString());
        View tapTarget = row.findViewById(R.id.help_question_container);
        assertTrue(shown(tapTarget));
        // The answer starts hidden, so seeing it after the tap shows the tap opened it.
        assertFalse(shown(row.findViewById(R.id.help_question_content)));
        tapTarget.performClick();
        // Reads the answer view of the same row object again after the click.
        waitFor("the answer shown", () -> shown(row.findViewById(R.id.help_question_content)));
    }

    private static boolean shown(CustomRecyclerView list, int position) {
        // Null when the layout manager has no view at that position, which the check below treats
        // as not shown.
        return shown(list.getRecycler().getLayoutManager().findViewByPosition(position));
    }

    /** On screen with a height: a layout that hides the view fails this. */
    private static boolean shown(View view) {
        // All four checks are needed: isShown alone passes a zero-height view, and
        // getGlobalVisibleRect is false for a view clipped out of the window.
        return view != null && view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }
}
