package com.baidu.consult.expert;

import static com.baidu.consult.expert.ExpertTestSupport.open;
import static com.baidu.consult.expert.ExpertTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.consult.backend.Store;
import com.baidu.consult.expert.activity.ExpertCenterActivity;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.activity.ExpertBriefManagerActivity;
import com.baidu.iknow.common.rich.RichEditText;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.ExpertBriefManagerActivityConfig;
import com.baidu.iknow.core.atom.ExpertCenterActivityConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The expert's own introduction: edited and sent from its screen, it shows in the expert centre
 * when that is opened again; one too short is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertProfileEditTest {

    private static final String BRIEF = "十年互联网产品经验，带过三个从零到一的产品团队，擅长用户研究与职业规划。";

    @Test
    public void anEditedIntroductionShowsAfterReopening() {
        ExpertTestSupport.startApp();
        Context context = RuntimeEnvironment.getApplication();
        final Store.User expert = ExpertTestSupport.signIn("brief_expert");
        expert.role = 2;

        ExpertBriefManagerActivity brief = open(ExpertBriefManagerActivity.class, ExpertBriefManagerActivityConfig
                .createConfig(context, AccountManager.getInstance().getUserDetail(), true).getIntent());
        RichEditText editor = (RichEditText) brief.findViewById(R.id.rich_text_editor);
        editor.setText("太短");
        brief.findViewById(R.id.title_text_btn).performClick();
        assertEquals("个人介绍不能少于30字", ShadowToast.getTextOfLatestToast());

        editor.setText(BRIEF);
        brief.findViewById(R.id.title_text_btn).performClick();
        waitFor("the introduction on the backend", () -> expert.brief != null && expert.brief.contains("十年互联网"));

        final ExpertCenterActivity centre = open(ExpertCenterActivity.class,
                ExpertCenterActivityConfig.createConfig(context).getIntent());
        waitFor("the expert centre", () -> centre.getExpertDetail() != null);
        assertEquals(BRIEF.replaceAll("\\n| ", ""), centre.getExpertDetail().brief);
    }
}
