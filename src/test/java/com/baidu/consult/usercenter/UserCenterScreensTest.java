/*
 * Opens user-centre and expert screens straight from the intents their configs build, one after
 * another in a single test. For each screen it checks the text in the shared custom title bar. The
 * account is signed in with role 2 before any screen opens. A wrong title fails with the screen's
 * simple name as the message, which names the screen.
 */
package com.baidu.consult.usercenter;

import static com.baidu.consult.expert.ExpertTestSupport.open;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.baidu.common.intent.IntentConfig;
import com.baidu.consult.core.intent.expert.ExpertApplyBriefTemplateActivityConfig;
import com.baidu.consult.core.intent.expert.ExpertApplySelectTypeActivityConfig;
import com.baidu.consult.core.intent.expert.ExpertApplyTopicTemplateActivityConfig;
import com.baidu.consult.expert.ExpertTestSupport;
import com.baidu.consult.expert.activity.ExpertApplyBriefTemplateActivity;
import com.baidu.consult.expert.activity.ExpertApplySelectTypeActivity;
import com.baidu.consult.expert.activity.ExpertApplyTopicTemplateActivity;
import com.baidu.consult.expert.activity.ExpertDealActivity;
import com.baidu.consult.expert.activity.ExpertEssayActivity;
import com.baidu.consult.expert.activity.HotExpertListActivity;
import com.baidu.consult.usercenter.activity.AboutActivity;
import com.baidu.consult.usercenter.activity.AddTopicActivity;
import com.baidu.consult.usercenter.activity.BasicInfomationActivity;
import com.baidu.consult.usercenter.activity.BeExpertFailedActivity;
import com.baidu.consult.usercenter.activity.CouponRuleActivity;
import com.baidu.consult.usercenter.activity.HelpActivity;
import com.baidu.consult.usercenter.activity.HelpSectionActivity;
import com.baidu.consult.usercenter.activity.ModifyInformationActivity;
import com.baidu.consult.usercenter.activity.MyCollectionsActivity;
import com.baidu.consult.usercenter.activity.MyCouponActivity;
import com.baidu.consult.usercenter.activity.MyOrderExpertsActivity;
import com.baidu.consult.usercenter.activity.MyViewExpertActivity;
import com.baidu.consult.usercenter.activity.OrderableActivity;
import com.baidu.iknow.core.atom.AboutActivityConfig;
import com.baidu.iknow.core.atom.AddTopicActivityConfig;
import com.baidu.iknow.core.atom.BasicInformationActivityConfig;
import com.baidu.iknow.core.atom.BeExpertFailedActivityConfig;
import com.baidu.iknow.core.atom.CouponRuleActivityConfig;
import com.baidu.iknow.core.atom.ExpertDealActivityConfig;
import com.baidu.iknow.core.atom.ExpertEssayActivityConfig;
import com.baidu.iknow.core.atom.HelpActivityConfig;
import com.baidu.iknow.core.atom.HelpSectionActivityConfig;
import com.baidu.iknow.core.atom.HotExpertListActivityConfig;
import com.baidu.iknow.core.atom.ModifyInformationActivityConfig;
import com.baidu.iknow.core.atom.MyCollectionsActivityConfig;
import com.baidu.iknow.core.atom.MyCouponActivityConfig;
import com.baidu.iknow.core.atom.MyOrderExpertsActivityConfig;
import com.baidu.iknow.core.atom.MyViewExpertActivityConfig;
import com.baidu.iknow.core.atom.OrderableActivityConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserBrief;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The user centre's and expert's other screens, each opened through its config the way the user
 * centre opens it, show their own page.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterScreensTest {

    private static String title(Activity screen) {
        // Every screen is expected to have a title bar with this id. A screen without one fails
        // here with a NullPointerException.
        return ((TextView) screen.findViewById(R.id.customtitlebar_title)).getText().toString();
    }

    private static <T extends Activity> void opens(Class<T> screen, IntentConfig config, String title) {
        // The screen is opened with the config's own intent, so it gets exactly the extras that
        // the config builds.
        assertEquals(screen.getSimpleName(), title, title(open(screen, config.getIntent())));
    }

    @Test
    public void eachScreenOpensFromItsConfig() {
        ExpertTestSupport.startApp();
        // Role 2 is set on the Store user returned by the first sign-in. Signing in again then
        // loads the account with that role, as signInExpert does in the tab test.
        ExpertTestSupport.signIn("screens_user").role = 2;
        ExpertTestSupport.signIn("screens_user");
        Context c = RuntimeEnvironment.getApplication();

        opens(AboutActivity.class, AboutActivityConfig.createConfig(c), "关于问咖");
        opens(HelpActivity.class, HelpActivityConfig.createConfig(c), "常见问题");
        // The section config takes a title and two more strings, and the title bar is expected to
        // show the first one.
        opens(HelpSectionActivity.class, HelpSectionActivityConfig.createConfig(c, "约见", "如何约见", "选择话题"), "约见");
        opens(CouponRuleActivity.class, CouponRuleActivityConfig.createConfig(c), "优惠券使用规则");
        opens(MyCouponActivity.class, MyCouponActivityConfig.createConfig(c), "我的优惠券");
        opens(MyCollectionsActivity.class, MyCollectionsActivityConfig.createConfig(c), "我的收藏");
        opens(MyViewExpertActivity.class, MyViewExpertActivityConfig.createConfig(c), "看过的大咖");
        opens(MyOrderExpertsActivity.class, MyOrderExpertsActivityConfig.createConfig(c, false), "约过的大咖");
        // An empty topic list is passed, and only the title is checked.
        opens(OrderableActivity.class, OrderableActivityConfig.createConfig(c, new ArrayList<NewTopicBrief>()), "设置");
        opens(ModifyInformationActivity.class, ModifyInformationActivityConfig.createConfig(c), "用户信息");
        opens(BasicInfomationActivity.class, BasicInformationActivityConfig.createConfig(c, false), "基本信息");
        // A reason string is passed in, but only the title is checked.
        opens(BeExpertFailedActivity.class, BeExpertFailedActivityConfig.createConfig(c, "资料不全"), "审核失败");
        // null is passed for the topic argument, along with false for the flag.
        opens(AddTopicActivity.class, AddTopicActivityConfig.createConfig(c, null, false), "添加话题");
        // All three counts passed are zero.
        opens(ExpertDealActivity.class, ExpertDealActivityConfig.createConfig(c, 0, 0, 0), "我的问答");
        opens(ExpertEssayActivity.class, ExpertEssayActivityConfig.createConfig(c), "我的文章");
        // An empty expert list is passed, and the title is checked as it stands.
        opens(HotExpertListActivity.class, HotExpertListActivityConfig.createConfig(c, new ArrayList<UserBrief>()), "新星大咖");
        opens(ExpertApplySelectTypeActivity.class, ExpertApplySelectTypeActivityConfig.createConfig(c), "选择入驻类型");
        opens(ExpertApplyBriefTemplateActivity.class, ExpertApplyBriefTemplateActivityConfig.createConfig(c), "个人介绍");
        opens(ExpertApplyTopicTemplateActivity.class, ExpertApplyTopicTemplateActivityConfig.createConfig(c), "话题介绍");
    }
}
