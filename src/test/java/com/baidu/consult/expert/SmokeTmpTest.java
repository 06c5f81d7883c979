package com.baidu.consult.expert;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.atom.*;
import com.baidu.consult.core.intent.expert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.baidu.iknow.core.KsBaseApplication.class)
public class SmokeTmpTest {
    @Test
    public void openAll() throws Exception {
        ExpertTestSupport.startApp();
        ExpertTestSupport.signIn("smoke_user");
        Context c = RuntimeEnvironment.getApplication();
        Object[][] screens = {
            {com.baidu.consult.usercenter.activity.SettingsActivity.class, SettingsActivityConfig.createConfig(c)},
            {com.baidu.consult.usercenter.activity.ImageSettingActivity.class, ImageSettingActivityConfig.createConfig(c)},
            {com.baidu.consult.usercenter.activity.AboutActivity.class, AboutActivityConfig.createConfig(c)},
            {com.baidu.consult.usercenter.activity.HelpActivity.class, HelpActivityConfig.createConfig(c)},
            {com.baidu.consult.usercenter.activity.CouponRuleActivity.class, CouponRuleActivityConfig.createConfig(c)},
            {com.baidu.consult.usercenter.activity.MyCouponActivity.class, MyCouponActivityConfig.createConfig(c)},
            {com.baidu.consult.usercenter.activity.MyCollectionsActivity.class, MyCollectionsActivityConfig.createConfig(c)},
            {com.baidu.consult.usercenter.activity.MyViewExpertActivity.class, MyViewExpertActivityConfig.createConfig(c)},
            {com.baidu.consult.usercenter.activity.MyOrderExpertsActivity.class, MyOrderExpertsActivityConfig.createConfig(c, false)},
            {com.baidu.consult.usercenter.activity.ModifyInformationActivity.class, ModifyInformationActivityConfig.createConfig(c)},
            {com.baidu.consult.usercenter.activity.BasicInfomationActivity.class, BasicInformationActivityConfig.createConfig(c, false)},
            {com.baidu.consult.usercenter.activity.BeExpertSuccessActivity.class, BeExpertSuccessActivityConfig.createConfig(c)},
            {com.baidu.consult.usercenter.activity.BeExpertFailedActivity.class, BeExpertFailedActivityConfig.createConfig(c, "资料不全")},
            {com.baidu.consult.usercenter.activity.BeExpertReplyActivity.class, BeExpertReplyActivityConfig.createConfig(c)},
            {com.baidu.consult.expert.activity.ExpertCenterActivity.class, ExpertCenterActivityConfig.createConfig(c)},
            {com.baidu.consult.expert.activity.ExpertTopicActivity.class, ExpertTopicActivityConfig.createConfig(c)},
            {com.baidu.consult.expert.activity.ExpertEssayActivity.class, ExpertEssayActivityConfig.createConfig(c)},
            {com.baidu.consult.expert.activity.ExpertTopicManagerActivity.class, ExpertTopicManagerActivityConfig.createNewTopicConfig(c)},
            {com.baidu.consult.expert.activity.ExpertApplySelectTypeActivity.class, ExpertApplySelectTypeActivityConfig.createConfig(c)},
            {com.baidu.consult.expert.activity.ExpertApplyBriefTemplateActivity.class, ExpertApplyBriefTemplateActivityConfig.createConfig(c)},
            {com.baidu.consult.expert.activity.ExpertApplyTopicTemplateActivity.class, ExpertApplyTopicTemplateActivityConfig.createConfig(c)},
            {com.baidu.consult.expert.activity.ExpertApplyActivity.class, ExpertApplyActivityConfig.createConfig(c, new com.baidu.iknow.core.model.UserDetail())},
            {com.baidu.consult.usercenter.activity.HelpSectionActivity.class, HelpSectionActivityConfig.createConfig(c, "t", "s", "c")},
            {com.baidu.consult.expert.activity.ExpertDealActivity.class, ExpertDealActivityConfig.createConfig(c, 0, 0)},
            {com.baidu.consult.expert.activity.HotExpertListActivity.class, HotExpertListActivityConfig.createConfig(c, new java.util.ArrayList<com.baidu.iknow.core.model.UserBrief>())},
            {com.baidu.consult.usercenter.activity.OrderableActivity.class, OrderableActivityConfig.createConfig(c, new java.util.ArrayList<com.baidu.iknow.core.model.NewTopicBrief>())},
            {com.baidu.consult.usercenter.activity.ExpertBriefManagerActivity.class, ExpertBriefManagerActivityConfig.createConfig(c, new com.baidu.iknow.core.model.UserDetail(), false)},
            {com.baidu.consult.expert.activity.TopicTitleManagerActivity.class, TopicTitleManagerActivityConfig.createConfig(c, new com.baidu.iknow.core.model.NewTopicBrief())},
            {com.baidu.consult.expert.activity.TopicPriceManagerActivity.class, TopicPriceManagerActivityConfig.createConfig(c, new com.baidu.iknow.core.model.NewTopicBrief())},
            {com.baidu.consult.expert.activity.TopicContentManagerActivity.class, TopicContentManagerActivityConfig.createConfig(c, new com.baidu.iknow.core.model.NewTopicBrief())},
            {com.baidu.consult.usercenter.activity.AddTopicActivity.class, AddTopicActivityConfig.createConfig(c, null, false)},
            {com.baidu.consult.usercenter.activity.BeExpertResultActivity.class, new IntentConfig(c) {{ getIntent().setClass(c, com.baidu.consult.usercenter.activity.BeExpertResultActivity.class); }}},
        };
        StringBuilder sb = new StringBuilder();
        for (Object[] s : screens) {
            try {
                ExpertTestSupport.open((Class) s[0], ((IntentConfig) s[1]).getIntent());
                sb.append("OK ").append(((Class) s[0]).getSimpleName()).append('\n');
            } catch (Throwable t) {
                Throwable r = t; while (r.getCause() != null) r = r.getCause();
                StackTraceElement[] st = r.getStackTrace();
                sb.append("FAIL ").append(((Class) s[0]).getSimpleName()).append(": ").append(r).append(" @ ");
                for (int i = 0; i < Math.min(4, st.length); i++) sb.append(st[i]).append(" | ");
                sb.append('\n');
            }
        }
        System.out.println("SMOKE\n" + sb);
    }
}
