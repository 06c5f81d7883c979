/*
 * Pairs screen config classes with the activity classes that implement them, as a Startup task.
 * Its run method makes 74 IntentManager.bind calls, one for each config class, and each call
 * passes the config class first and the activity class second. The Application argument is not
 * used, and the class keeps no state of its own. Config classes come either from the shared
 * com.baidu.iknow.core.atom package or from com.baidu.consult.core.intent packages. The activities
 * live in feature packages, so this task is the one place where the two sides are joined.
 */
package com.baidu.iknow.yap.zhidao;

import android.app.Application;

import com.baidu.common.intent.IntentManager;
import com.baidu.iknow.yap.core.startup.Startup;

/**
 * A Startup subclass with no fields; all of its work is the fixed list of bindings in run, so
 * adding a screen here means adding one bind call with the config class first and the activity
 * class second.
 */
public class BindingIntentStartup extends Startup {

    /**
     * The task and module names are handed unchanged to the Startup constructor; this class reads
     * neither of them.
     */
    public BindingIntentStartup(String taskName, String moduleName) {
        super(taskName, moduleName);
    }

    /**
     * Makes the bindings in source order. Every argument is a class literal, so nothing depends on
     * the Application passed in, and each call makes the same 74 pairs. Each config class appears
     * in exactly one call, and a config class left out of this list gets no bind call from this
     * task.
     */
    @Override
    public void run(Application application) {
    // The activities from here to CreateOrderActivity are in com.baidu.consult.activity, and each
    // of their configs comes from com.baidu.iknow.core.atom.
    IntentManager.bind(com.baidu.iknow.core.atom.OrderUserAnonymousCommentActivityConfig.class,
                com.baidu.consult.activity.OrderUserAnonymousCommentActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.IndexActivityConfig.class,
                com.baidu.consult.activity.IndexActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.OrderExpertCommentUserActivityConfig.class,
                com.baidu.consult.activity.OrderExpertCommentUserActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.WebViewActivityConfig.class,
                com.baidu.consult.activity.WebViewActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.OrderUserCommentReviewActivityConfig.class,
                com.baidu.consult.activity.OrderUserCommentReviewActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.GuideActivityConfig.class,
                com.baidu.consult.activity.GuideActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.OrderUserModifyActivityConfig.class,
                com.baidu.consult.activity.OrderUserModifyActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.OrderActivityConfig.class,
                com.baidu.consult.activity.OrderActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.OrderUserCommentActivityConfig.class,
                com.baidu.consult.activity.OrderUserCommentActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.CreateOrderActivityConfig.class,
                com.baidu.consult.activity.CreateOrderActivity.class);
    // ExpertDetailActivity is the only activity taken from com.baidu.consult.user, so moving that
    // class means changing this reference.
    IntentManager.bind(com.baidu.iknow.core.atom.ExpertDetailActivityConfig.class,
                com.baidu.consult.user.activity.ExpertDetailActivity.class);
    // From here down to the ExpertBriefActivity pair, the activities are in
    // com.baidu.consult.home.
    IntentManager.bind(com.baidu.iknow.core.atom.BrandStrategyActivityConfig.class,
                com.baidu.consult.home.activity.BrandStrategyActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.TopicCategoryActivityConfig.class,
                com.baidu.consult.home.activity.TopicCategoryActivity.class);
    // ExpertListActivityConfig is the first config taken from com.baidu.consult.core.intent.home
    // rather than the atom package, so configs for one feature package can come from either
    // source.
    IntentManager.bind(com.baidu.consult.core.intent.home.ExpertListActivityConfig.class,
                com.baidu.consult.home.activity.ExpertListActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.TopicDetailActivityConfig.class,
                com.baidu.consult.home.activity.TopicDetailActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.SearchActivityConfig.class,
                com.baidu.consult.home.activity.SearchActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.ExpertBriefActivityConfig.class,
                com.baidu.consult.home.activity.ExpertBriefActivity.class);
    // The topic list config comes from com.baidu.consult.core.intent.discovery, while the category
    // select config below it comes from the atom package, though both activities are in
    // com.baidu.consult.discovery.
    IntentManager.bind(com.baidu.consult.core.intent.discovery.DiscoveryTopicListActivityConfig.class,
                com.baidu.consult.discovery.activity.DiscoveryTopicListActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.TopicCategorySelectActivityConfig.class,
                com.baidu.consult.discovery.activity.TopicCategorySelectActivity.class);
    // ChatRoomActivity is the one activity taken from com.baidu.consult.order.activity.
    IntentManager.bind(com.baidu.iknow.core.atom.ChatRoomActivityConfig.class,
                com.baidu.consult.order.activity.ChatRoomActivity.class);
    // Video activities follow. Only SelectVideoTagActivityConfig is from the atom package; the six
    // configs after it are from com.baidu.consult.core.intent.video.
    IntentManager.bind(com.baidu.iknow.core.atom.SelectVideoTagActivityConfig.class,
                com.baidu.consult.video.activity.SelectVideoTagActivity.class);
    IntentManager.bind(com.baidu.consult.core.intent.video.ExpertLiveListActivityConfig.class,
                com.baidu.consult.video.activity.ExpertLiveListActivity.class);
    IntentManager.bind(com.baidu.consult.core.intent.video.ExpertLiveActivityConfig.class,
                com.baidu.consult.video.activity.ExpertLiveActivity.class);
    IntentManager.bind(com.baidu.consult.core.intent.video.VideoPlayListActivityConfig.class,
                com.baidu.consult.video.activity.VideoPlayListActivity.class);
    IntentManager.bind(com.baidu.consult.core.intent.video.FullscreenVideoActivityConfig.class,
                com.baidu.consult.video.activity.FullscreenVideoActivity.class);
    IntentManager.bind(com.baidu.consult.core.intent.video.ExpertVideoListActivityConfig.class,
                com.baidu.consult.video.activity.ExpertVideoListActivity.class);
    IntentManager.bind(com.baidu.consult.core.intent.video.ExpertVideoManagerActivityConfig.class,
                com.baidu.consult.video.activity.ExpertVideoManagerActivity.class);
    // The usercenter block runs down to AddJieShaoActivity, and all of its configs come from
    // com.baidu.iknow.core.atom.
    IntentManager.bind(com.baidu.iknow.core.atom.OrderableActivityConfig.class,
                com.baidu.consult.usercenter.activity.OrderableActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.ExpertBriefManagerActivityConfig.class,
                com.baidu.consult.usercenter.activity.ExpertBriefManagerActivity.class);
    // The config is named BasicInformationActivityConfig while the bound activity class is
    // BasicInfomationActivity, so a text search by one spelling will not find the other.
    IntentManager.bind(com.baidu.iknow.core.atom.BasicInformationActivityConfig.class,
                com.baidu.consult.usercenter.activity.BasicInfomationActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.MyViewExpertActivityConfig.class,
                com.baidu.consult.usercenter.activity.MyViewExpertActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.ImageSettingActivityConfig.class,
                com.baidu.consult.usercenter.activity.ImageSettingActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.MyOrderExpertsActivityConfig.class,
                com.baidu.consult.usercenter.activity.MyOrderExpertsActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.ModifyInformationActivityConfig.class,
                com.baidu.consult.usercenter.activity.ModifyInformationActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.BeExpertFailedActivityConfig.class,
                com.baidu.consult.usercenter.activity.BeExpertFailedActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.BeExpertSuccessActivityConfig.class,
                com.baidu.consult.usercenter.activity.BeExpertSuccessActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.HelpActivityConfig.class,
                com.baidu.consult.usercenter.activity.HelpActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.SettingsActivityConfig.class,
                com.baidu.consult.usercenter.activity.SettingsActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.BeExpertReplyActivityConfig.class,
                com.baidu.consult.usercenter.activity.BeExpertReplyActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.MyCouponActivityConfig.class,
                com.baidu.consult.usercenter.activity.MyCouponActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.AboutActivityConfig.class,
                com.baidu.consult.usercenter.activity.AboutActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.CouponRuleActivityConfig.class,
                com.baidu.consult.usercenter.activity.CouponRuleActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.HelpSectionActivityConfig.class,
                com.baidu.consult.usercenter.activity.HelpSectionActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.MyCollectionsActivityConfig.class,
                com.baidu.consult.usercenter.activity.MyCollectionsActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.AddTopicTypeActivityConfig.class,
                com.baidu.consult.usercenter.activity.AddTopicTypeActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.AddTopicActivityConfig.class,
                com.baidu.consult.usercenter.activity.AddTopicActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.AddJieShaoActivityConfig.class,
                com.baidu.consult.usercenter.activity.AddJieShaoActivity.class);
    // Activities from com.baidu.consult.expert.activity start here, with one activity from another
    // package placed among them.
    IntentManager.bind(com.baidu.iknow.core.atom.ExpertDealActivityConfig.class,
                com.baidu.consult.expert.activity.ExpertDealActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.ExpertCenterActivityConfig.class,
                com.baidu.consult.expert.activity.ExpertCenterActivity.class);
    // MyAnswerActivity sits in the expert block, but its class is in
    // com.baidu.consult.question.activity, so changes to the question package also affect this
    // line.
    IntentManager.bind(com.baidu.iknow.core.atom.MyAnswerActivityConfig.class,
                com.baidu.consult.question.activity.MyAnswerActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.ExpertTopicActivityConfig.class,
                com.baidu.consult.expert.activity.ExpertTopicActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.ExpertTopicManagerActivityConfig.class,
                com.baidu.consult.expert.activity.ExpertTopicManagerActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.ExpertApplyActivityConfig.class,
                com.baidu.consult.expert.activity.ExpertApplyActivity.class);
    // This is the first of three configs from com.baidu.consult.core.intent.expert, for the topic
    // template, select type and brief template screens; they are spread through the block rather
    // than grouped.
    IntentManager.bind(com.baidu.consult.core.intent.expert.ExpertApplyTopicTemplateActivityConfig.class,
                com.baidu.consult.expert.activity.ExpertApplyTopicTemplateActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.TopicTitleManagerActivityConfig.class,
                com.baidu.consult.expert.activity.TopicTitleManagerActivity.class);
    IntentManager.bind(com.baidu.consult.core.intent.expert.ExpertApplySelectTypeActivityConfig.class,
                com.baidu.consult.expert.activity.ExpertApplySelectTypeActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.HotExpertListActivityConfig.class,
                com.baidu.consult.expert.activity.HotExpertListActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.TopicPriceManagerActivityConfig.class,
                com.baidu.consult.expert.activity.TopicPriceManagerActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.ExpertEditBriefActivityConfig.class,
                com.baidu.consult.expert.activity.ExpertEditBriefActivity.class);
    IntentManager.bind(com.baidu.consult.core.intent.expert.ExpertApplyBriefTemplateActivityConfig.class,
                com.baidu.consult.expert.activity.ExpertApplyBriefTemplateActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.ExpertEssayActivityConfig.class,
                com.baidu.consult.expert.activity.ExpertEssayActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.TopicContentManagerActivityConfig.class,
                com.baidu.consult.expert.activity.TopicContentManagerActivity.class);
    // QuestionListActivityConfig comes straight from com.baidu.consult.core.intent, not from a
    // feature subpackage like the other non-atom configs. The question activities that follow all
    // use atom configs.
    IntentManager.bind(com.baidu.consult.core.intent.QuestionListActivityConfig.class,
                com.baidu.consult.question.activity.QuestionListActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.MyQuestionActivityConfig.class,
                com.baidu.consult.question.activity.MyQuestionActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.ExpertQuestionListActivityConfig.class,
                com.baidu.consult.question.activity.ExpertQuestionListActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.QuestionAskActivityConfig.class,
                com.baidu.consult.question.activity.QuestionAskActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.SearchExpertActivityConfig.class,
                com.baidu.consult.question.activity.SearchExpertActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.SelectExpertActivityConfig.class,
                com.baidu.consult.question.activity.SelectExpertActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.QuestionDetailActivityConfig.class,
                com.baidu.consult.question.activity.QuestionDetailActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.AskExpertActivityConfig.class,
                com.baidu.consult.question.activity.AskExpertActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.QuestionAnswerActivityConfig.class,
                com.baidu.consult.question.activity.QuestionAnswerActivity.class);
    IntentManager.bind(com.baidu.iknow.core.atom.MyViewedQuestionActivityConfig.class,
                com.baidu.consult.question.activity.MyViewedQuestionActivity.class);
    // The wallet activity is bound on its own, from com.baidu.consult.wallet.activity.
    IntentManager.bind(com.baidu.iknow.core.atom.ExpertWalletActivityConfig.class,
                com.baidu.consult.wallet.activity.ExpertWalletActivity.class);
    // The last pair is the only one whose activity lives under com.baidu.iknow.core.activity
    // instead of a com.baidu.consult package.
    IntentManager.bind(com.baidu.iknow.core.atom.QuestionListManagerActivityConfig.class,
                com.baidu.iknow.core.activity.QuestionListManagerActivity.class);
    }
}
