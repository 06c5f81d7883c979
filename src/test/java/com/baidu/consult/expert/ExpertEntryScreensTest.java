/*
 * Covers two screens reached from the user centre. Each is started through IntentManager, as the
 * app does, and then opened from the intent it recorded. On the type choice screen, both type
 * views must be shown with a height, and tapping the company view must start the form with
 * userType 2 in its UserDetail extra. The introduction screen is opened with the signed-in
 * account's details and must show its container and edit button. That button must start
 * ExpertBriefManagerActivity.
 */
package com.baidu.consult.expert;

import static com.baidu.consult.expert.ExpertTestSupport.nextStarted;
import static com.baidu.consult.expert.ExpertTestSupport.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.baidu.common.intent.IntentConfig;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.backend.Store;
import com.baidu.consult.core.intent.expert.ExpertApplySelectTypeActivityConfig;
import com.baidu.consult.expert.activity.ExpertApplyActivity;
import com.baidu.consult.expert.activity.ExpertApplySelectTypeActivity;
import com.baidu.consult.expert.activity.ExpertEditBriefActivity;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.activity.ExpertBriefManagerActivity;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.ExpertApplyActivityConfig;
import com.baidu.iknow.core.atom.ExpertEditBriefActivityConfig;
import com.baidu.iknow.core.model.UserDetail;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Two screens the user centre opens: the choice of application type shows both types and the one
 * tapped opens the form with it; the expert's introduction shows with its edit button, which
 * opens the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertEntryScreensTest {

    private Context context;

    @Before
    public void setUp() {
        ExpertTestSupport.startApp();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theTappedApplicationTypeOpensTheForm() {
        ExpertTestSupport.signIn("type_user");
        // As the user centre's 成为大咖 row opens it.
        ExpertApplySelectTypeActivity select = launch(ExpertApplySelectTypeActivityConfig.createConfig(context),
                ExpertApplySelectTypeActivity.class);
        assertTrue(shown(select.findViewById(R.id.expert_apply_personal_type)));
        View company = select.findViewById(R.id.expert_apply_company_type);
        assertTrue(shown(company));

        // Only the company view is clicked; the personal view is just checked for being shown.
        company.performClick();
        Intent form = nextStarted(select, ExpertApplyActivity.class);
        // The chosen type travels in the UserDetail extra of the started intent: 2 after the
        // company view's click.
        assertEquals(2, ((UserDetail) form.getParcelableExtra(ExpertApplyActivityConfig.INPUT_EXPERT_DETAIL)).userType);
    }

    @Test
    public void theIntroductionShowsWithItsEditButton() {
        Store.User expert = ExpertTestSupport.signIn("intro_expert");
        // Role and brief are written to the Store record after the first sign-in has already
        // loaded the account's details.
        expert.role = 2;
        expert.brief = "十年互联网产品经验，带过三个从零到一的产品团队。";
        // Signed out first, so that the sign-in waits for the details with the introduction.
        AccountManager.getInstance().logout(false);
        ExpertTestSupport.signIn("intro_expert");
        // As the user centre's 个人介绍 cell opens it.
        ExpertEditBriefActivity intro = launch(ExpertEditBriefActivityConfig.createConfig(context,
                AccountManager.getInstance().getUserDetail()), ExpertEditBriefActivity.class);
        // The screen was built from AccountManager's details after the second sign-in, which carry
        // the brief set above.
        assertTrue(shown(intro.findViewById(R.id.expert_brief_intro_container)));
        View edit = intro.findViewById(R.id.btn_expert_edit);
        assertTrue(shown(edit));

        edit.performClick();
        nextStarted(intro, ExpertBriefManagerActivity.class);
    }

    /** Launches the config as the app does and opens the screen it started. */
    private static <T extends Activity> T launch(IntentConfig config, Class<T> screen) {
        // Takes the first started activity as the screen, unlike ExpertDealTest's launch, which
        // skips others; if the config starts something else first, open gets that intent.
        assertTrue(IntentManager.launch(config));
        return open(screen, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** On screen with a height: a layout that hides the view fails this. */
    private static boolean shown(View view) {
        // The main looper is idled before measuring, so posted layout passes have run and a view
        // laid out late still has its height.
        shadowOf(Looper.getMainLooper()).idle();
        return view.isShown() && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }
}
