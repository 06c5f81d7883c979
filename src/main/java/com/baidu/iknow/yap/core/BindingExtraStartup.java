/*
 * Startup task that fills ExtraInjectorRegistry with one ExtraInjector for each activity class
 * across the consult and core modules. run makes one register call per activity. Each call pairs
 * an activity class with a new instance of the injector class whose name is the activity's name
 * plus ExtraInjector. The registry builds its key from the activity's canonical name plus that
 * suffix. injectExtras computes the same key from a running activity's class, so each entry is
 * found when that activity's extras are injected. YapStarter queues this as its only asynchronous
 * task.
 */
package com.baidu.iknow.yap.core;

import android.app.Application;

import com.baidu.consult.activity.CreateOrderActivity;
import com.baidu.consult.activity.CreateOrderActivityExtraInjector;
import com.baidu.consult.activity.IndexActivity;
import com.baidu.consult.activity.IndexActivityExtraInjector;
import com.baidu.consult.activity.OrderActivity;
import com.baidu.consult.activity.OrderActivityExtraInjector;
import com.baidu.consult.activity.OrderExpertCommentUserActivity;
import com.baidu.consult.activity.OrderExpertCommentUserActivityExtraInjector;
import com.baidu.consult.activity.OrderUserAnonymousCommentActivity;
import com.baidu.consult.activity.OrderUserAnonymousCommentActivityExtraInjector;
import com.baidu.consult.activity.OrderUserCommentActivity;
import com.baidu.consult.activity.OrderUserCommentActivityExtraInjector;
import com.baidu.consult.activity.OrderUserCommentReviewActivity;
import com.baidu.consult.activity.OrderUserCommentReviewActivityExtraInjector;
import com.baidu.consult.activity.OrderUserModifyActivity;
import com.baidu.consult.activity.OrderUserModifyActivityExtraInjector;
import com.baidu.consult.activity.WebViewActivity;
import com.baidu.consult.activity.WebViewActivityExtraInjector;
import com.baidu.consult.discovery.activity.TopicCategorySelectActivity;
import com.baidu.consult.discovery.activity.TopicCategorySelectActivityExtraInjector;
import com.baidu.consult.expert.activity.ExpertApplyActivity;
import com.baidu.consult.expert.activity.ExpertApplyActivityExtraInjector;
import com.baidu.consult.expert.activity.ExpertDealActivity;
import com.baidu.consult.expert.activity.ExpertDealActivityExtraInjector;
import com.baidu.consult.expert.activity.ExpertEditBriefActivity;
import com.baidu.consult.expert.activity.ExpertEditBriefActivityExtraInjector;
import com.baidu.consult.expert.activity.ExpertTopicManagerActivity;
import com.baidu.consult.expert.activity.ExpertTopicManagerActivityExtraInjector;
import com.baidu.consult.expert.activity.HotExpertListActivity;
import com.baidu.consult.expert.activity.HotExpertListActivityExtraInjector;
import com.baidu.consult.expert.activity.TopicContentManagerActivity;
import com.baidu.consult.expert.activity.TopicContentManagerActivityExtraInjector;
import com.baidu.consult.expert.activity.TopicPriceManagerActivity;
import com.baidu.consult.expert.activity.TopicPriceManagerActivityExtraInjector;
import com.baidu.consult.expert.activity.TopicTitleManagerActivity;
import com.baidu.consult.expert.activity.TopicTitleManagerActivityExtraInjector;
import com.baidu.consult.home.activity.BrandStrategyActivity;
import com.baidu.consult.home.activity.BrandStrategyActivityExtraInjector;
import com.baidu.consult.home.activity.ExpertBriefActivity;
import com.baidu.consult.home.activity.ExpertBriefActivityExtraInjector;
import com.baidu.consult.home.activity.ExpertListActivity;
import com.baidu.consult.home.activity.ExpertListActivityExtraInjector;
import com.baidu.consult.home.activity.TopicCategoryActivity;
import com.baidu.consult.home.activity.TopicCategoryActivityExtraInjector;
import com.baidu.consult.home.activity.TopicDetailActivity;
import com.baidu.consult.home.activity.TopicDetailActivityExtraInjector;
import com.baidu.consult.order.activity.ChatRoomActivity;
import com.baidu.consult.order.activity.ChatRoomActivityExtraInjector;
import com.baidu.consult.question.activity.AskExpertActivity;
import com.baidu.consult.question.activity.AskExpertActivityExtraInjector;
import com.baidu.consult.question.activity.ExpertQuestionListActivity;
import com.baidu.consult.question.activity.ExpertQuestionListActivityExtraInjector;
import com.baidu.consult.question.activity.QuestionAnswerActivity;
import com.baidu.consult.question.activity.QuestionAnswerActivityExtraInjector;
import com.baidu.consult.question.activity.QuestionAskActivity;
import com.baidu.consult.question.activity.QuestionAskActivityExtraInjector;
import com.baidu.consult.question.activity.QuestionDetailActivity;
import com.baidu.consult.question.activity.QuestionDetailActivityExtraInjector;
import com.baidu.consult.question.activity.SearchExpertActivity;
import com.baidu.consult.question.activity.SearchExpertActivityExtraInjector;
import com.baidu.consult.question.activity.SelectExpertActivity;
import com.baidu.consult.question.activity.SelectExpertActivityExtraInjector;
import com.baidu.consult.user.activity.ExpertDetailActivity;
import com.baidu.consult.user.activity.ExpertDetailActivityExtraInjector;
import com.baidu.consult.usercenter.activity.AddJieShaoActivity;
import com.baidu.consult.usercenter.activity.AddJieShaoActivityExtraInjector;
import com.baidu.consult.usercenter.activity.AddTopicActivity;
import com.baidu.consult.usercenter.activity.AddTopicActivityExtraInjector;
import com.baidu.consult.usercenter.activity.AddTopicTypeActivity;
import com.baidu.consult.usercenter.activity.AddTopicTypeActivityExtraInjector;
import com.baidu.consult.usercenter.activity.BasicInfomationActivity;
import com.baidu.consult.usercenter.activity.BasicInfomationActivityExtraInjector;
import com.baidu.consult.usercenter.activity.BeExpertFailedActivity;
import com.baidu.consult.usercenter.activity.BeExpertFailedActivityExtraInjector;
import com.baidu.consult.usercenter.activity.BeExpertResultActivity;
import com.baidu.consult.usercenter.activity.BeExpertResultActivityExtraInjector;
import com.baidu.consult.usercenter.activity.ExpertBriefManagerActivity;
import com.baidu.consult.usercenter.activity.ExpertBriefManagerActivityExtraInjector;
import com.baidu.consult.usercenter.activity.HelpActivity;
import com.baidu.consult.usercenter.activity.HelpActivityExtraInjector;
import com.baidu.consult.usercenter.activity.HelpSectionActivity;
import com.baidu.consult.usercenter.activity.HelpSectionActivityExtraInjector;
import com.baidu.consult.usercenter.activity.MyCouponActivity;
import com.baidu.consult.usercenter.activity.MyCouponActivityExtraInjector;
import com.baidu.consult.usercenter.activity.MyOrderExpertsActivity;
import com.baidu.consult.usercenter.activity.MyOrderExpertsActivityExtraInjector;
import com.baidu.consult.usercenter.activity.OrderableActivity;
import com.baidu.consult.usercenter.activity.OrderableActivityExtraInjector;
import com.baidu.consult.video.activity.ExpertLiveActivity;
import com.baidu.consult.video.activity.ExpertLiveActivityExtraInjector;
import com.baidu.consult.video.activity.ExpertVideoManagerActivity;
import com.baidu.consult.video.activity.ExpertVideoManagerActivityExtraInjector;
import com.baidu.consult.video.activity.FullscreenVideoActivity;
import com.baidu.consult.video.activity.FullscreenVideoActivityExtraInjector;
import com.baidu.consult.video.activity.SelectVideoTagActivity;
import com.baidu.consult.video.activity.SelectVideoTagActivityExtraInjector;
import com.baidu.iknow.core.activity.QuestionListManagerActivity;
import com.baidu.iknow.core.activity.QuestionListManagerActivityExtraInjector;
import com.baidu.iknow.yap.core.startup.Startup;

/**
 * Holds no state of its own. The task name and module name go straight to Startup, and all the
 * work happens in run.
 */
public class BindingExtraStartup extends Startup {
    /**
     * YapStarter passes the class name as taskName and "app" as moduleName. Nothing here checks
     * either value.
     */
    public BindingExtraStartup(String taskName, String moduleName) {
        super(taskName, moduleName);
    }

    /**
     * Registers 50 activity classes, each with a freshly built injector, so every injector object
     * exists from startup whether or not its activity is ever opened. The application argument is
     * not used. YapStarter queues this task as asynchronous, so nothing in this method orders it
     * before the first injectExtras call. That call looks up with getOrInstantiate on the same key
     * and does not require that register has already run.
     */
    @Override
    public void run(Application application) {
        // Key example: this call stores the injector under
        // com.baidu.consult.activity.OrderUserAnonymousCommentActivityExtraInjector. That is the
        // activity's canonical name plus the suffix, and it also equals the canonical name of the
        // injector class imported for it.
        ExtraInjectorRegistry.getInstance().register(OrderUserAnonymousCommentActivity.class, new OrderUserAnonymousCommentActivityExtraInjector());
        // The generic signature register(Class<T>, ExtraInjector<T>) makes the compiler reject any
        // line whose injector is typed for a different activity. A mismatched pair therefore
        // cannot be registered from here.
        ExtraInjectorRegistry.getInstance().register(IndexActivity.class, new IndexActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(OrderExpertCommentUserActivity.class, new OrderExpertCommentUserActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(WebViewActivity.class, new WebViewActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(OrderUserCommentReviewActivity.class, new OrderUserCommentReviewActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(OrderUserModifyActivity.class, new OrderUserModifyActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(OrderActivity.class, new OrderActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(OrderUserCommentActivity.class, new OrderUserCommentActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(CreateOrderActivity.class, new CreateOrderActivityExtraInjector());
        // getInstance runs again on each line but returns the one shared registry. All 50 keys are
        // distinct, so no line here reuses another line's key.
        ExtraInjectorRegistry.getInstance().register(ExpertDetailActivity.class, new ExpertDetailActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(BrandStrategyActivity.class, new BrandStrategyActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(TopicCategoryActivity.class, new TopicCategoryActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(ExpertListActivity.class, new ExpertListActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(TopicDetailActivity.class, new TopicDetailActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(ExpertBriefActivity.class, new ExpertBriefActivityExtraInjector());
        // Written fully qualified because the imported simple name TopicCategoryActivity already
        // means the home.activity class registered above. The two keys differ only in package,
        // com.baidu.consult.discovery.activity versus com.baidu.consult.home.activity, so both
        // entries can coexist.
        ExtraInjectorRegistry.getInstance().register(com.baidu.consult.discovery.activity.TopicCategoryActivity.class, new com.baidu.consult.discovery.activity.TopicCategoryActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(TopicCategorySelectActivity.class, new TopicCategorySelectActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(ChatRoomActivity.class, new ChatRoomActivityExtraInjector());
        // To cover a new activity, import it with its matching injector and add one line like
        // this. The key comes from the class object, so moving or renaming the activity changes
        // its key with no string literal to edit.
        ExtraInjectorRegistry.getInstance().register(SelectVideoTagActivity.class, new SelectVideoTagActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(ExpertLiveActivity.class, new ExpertLiveActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(FullscreenVideoActivity.class, new FullscreenVideoActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(ExpertVideoManagerActivity.class, new ExpertVideoManagerActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(OrderableActivity.class, new OrderableActivityExtraInjector());
        // Entries from different packages, such as usercenter here and video above, share one flat
        // key space. Only the package part of the canonical name keeps same-named classes apart,
        // as with the two TopicCategoryActivity lines.
        ExtraInjectorRegistry.getInstance().register(ExpertBriefManagerActivity.class, new ExpertBriefManagerActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(BasicInfomationActivity.class, new BasicInfomationActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(MyOrderExpertsActivity.class, new MyOrderExpertsActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(BeExpertFailedActivity.class, new BeExpertFailedActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(HelpActivity.class, new HelpActivityExtraInjector());
        // Injectors are built here with no-argument constructors, so any per-call input must come
        // through the target and ServiceProvider arguments of inject.
        ExtraInjectorRegistry.getInstance().register(MyCouponActivity.class, new MyCouponActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(HelpSectionActivity.class, new HelpSectionActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(AddTopicTypeActivity.class, new AddTopicTypeActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(BeExpertResultActivity.class, new BeExpertResultActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(AddTopicActivity.class, new AddTopicActivityExtraInjector());
        // Keys use the canonical name rather than getName, so for a nested activity class the key
        // would have a dot where getName has a dollar sign. injectExtras uses getCanonicalName
        // too, so both sides agree.
        ExtraInjectorRegistry.getInstance().register(AddJieShaoActivity.class, new AddJieShaoActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(ExpertDealActivity.class, new ExpertDealActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(ExpertTopicManagerActivity.class, new ExpertTopicManagerActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(ExpertApplyActivity.class, new ExpertApplyActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(TopicTitleManagerActivity.class, new TopicTitleManagerActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(HotExpertListActivity.class, new HotExpertListActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(TopicPriceManagerActivity.class, new TopicPriceManagerActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(ExpertEditBriefActivity.class, new ExpertEditBriefActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(TopicContentManagerActivity.class, new TopicContentManagerActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(ExpertQuestionListActivity.class, new ExpertQuestionListActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(QuestionAskActivity.class, new QuestionAskActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(SearchExpertActivity.class, new SearchExpertActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(SelectExpertActivity.class, new SelectExpertActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(QuestionDetailActivity.class, new QuestionDetailActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(AskExpertActivity.class, new AskExpertActivityExtraInjector());
        ExtraInjectorRegistry.getInstance().register(QuestionAnswerActivity.class, new QuestionAnswerActivityExtraInjector());
        // The one activity outside com.baidu.consult. Its key is built the same way from
        // com.baidu.iknow.core.activity, so living in another module makes no difference to
        // lookup.
        ExtraInjectorRegistry.getInstance().register(QuestionListManagerActivity.class, new QuestionListManagerActivityExtraInjector());
    }


}
