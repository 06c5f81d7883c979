package com.baidu.consult.expert;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.backend.StandInBackend;
import com.baidu.consult.backend.Store;
import com.baidu.iknow.core.CoreTestSupport;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.net.AntiSpamManager;
import com.baidu.iknow.core.net.AppRequestInterceptor;
import com.baidu.iknow.core.support.AppConfig;
import com.baidu.iknow.passport.PassportManager;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ExtraInjectorRegistry;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiAccountService;
import com.baidu.sapi2.result.SapiResult;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.util.concurrent.Callable;

/**
 * What the expert and user-centre screen tests share: the app's start steps, the stand-in backend,
 * signing in, opening a screen from its config's intent and waiting for the backend's answers.
 */
public final class ExpertTestSupport {

    private static final String PASSWORD = "secret123";

    private ExpertTestSupport() {
    }

    public static Application startApp() {
        Application app = CoreTestSupport.startApp();
        AppConfig.loadConfig(app, "CUID-EXPERT");
        AntiSpamManager.init(app, true);
        AppRequestInterceptor.init(app);
        AccountManager.getInstance().init(app);
        injectors();
        bindings();
        backend();
        return app;
    }

    /** The part's screens bound to their configs, as BindingIntentStartup does at the app's start. */
    private static void bindings() {
        IntentManager.bind(com.baidu.iknow.core.atom.OrderableActivityConfig.class,
                com.baidu.consult.usercenter.activity.OrderableActivity.class);
        IntentManager.bind(com.baidu.iknow.core.atom.ExpertBriefManagerActivityConfig.class,
                com.baidu.consult.usercenter.activity.ExpertBriefManagerActivity.class);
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
        IntentManager.bind(com.baidu.iknow.core.atom.ExpertDealActivityConfig.class,
                com.baidu.consult.expert.activity.ExpertDealActivity.class);
        IntentManager.bind(com.baidu.iknow.core.atom.ExpertTopicActivityConfig.class,
                com.baidu.consult.expert.activity.ExpertTopicActivity.class);
        IntentManager.bind(com.baidu.iknow.core.atom.ExpertTopicManagerActivityConfig.class,
                com.baidu.consult.expert.activity.ExpertTopicManagerActivity.class);
        IntentManager.bind(com.baidu.iknow.core.atom.ExpertApplyActivityConfig.class,
                com.baidu.consult.expert.activity.ExpertApplyActivity.class);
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
    }

    /** The part's extra injectors, as BindingExtraStartup registers them at the app's start. */
    private static void injectors() {
        injector(com.baidu.consult.expert.activity.ExpertApplyActivity.class, new com.baidu.consult.expert.activity.ExpertApplyActivityExtraInjector());
        injector(com.baidu.consult.expert.activity.ExpertDealActivity.class, new com.baidu.consult.expert.activity.ExpertDealActivityExtraInjector());
        injector(com.baidu.consult.expert.activity.ExpertEditBriefActivity.class, new com.baidu.consult.expert.activity.ExpertEditBriefActivityExtraInjector());
        injector(com.baidu.consult.expert.activity.ExpertTopicManagerActivity.class, new com.baidu.consult.expert.activity.ExpertTopicManagerActivityExtraInjector());
        injector(com.baidu.consult.expert.activity.HotExpertListActivity.class, new com.baidu.consult.expert.activity.HotExpertListActivityExtraInjector());
        injector(com.baidu.consult.expert.activity.TopicContentManagerActivity.class, new com.baidu.consult.expert.activity.TopicContentManagerActivityExtraInjector());
        injector(com.baidu.consult.expert.activity.TopicPriceManagerActivity.class, new com.baidu.consult.expert.activity.TopicPriceManagerActivityExtraInjector());
        injector(com.baidu.consult.expert.activity.TopicTitleManagerActivity.class, new com.baidu.consult.expert.activity.TopicTitleManagerActivityExtraInjector());
        injector(com.baidu.consult.usercenter.activity.AddTopicActivity.class, new com.baidu.consult.usercenter.activity.AddTopicActivityExtraInjector());
        injector(com.baidu.consult.usercenter.activity.AddJieShaoActivity.class, new com.baidu.consult.usercenter.activity.AddJieShaoActivityExtraInjector());
        injector(com.baidu.consult.usercenter.activity.AddTopicTypeActivity.class, new com.baidu.consult.usercenter.activity.AddTopicTypeActivityExtraInjector());
        injector(com.baidu.consult.usercenter.activity.BasicInfomationActivity.class, new com.baidu.consult.usercenter.activity.BasicInfomationActivityExtraInjector());
        injector(com.baidu.consult.usercenter.activity.BeExpertFailedActivity.class, new com.baidu.consult.usercenter.activity.BeExpertFailedActivityExtraInjector());
        injector(com.baidu.consult.usercenter.activity.BeExpertResultActivity.class, new com.baidu.consult.usercenter.activity.BeExpertResultActivityExtraInjector());
        injector(com.baidu.consult.usercenter.activity.ExpertBriefManagerActivity.class, new com.baidu.consult.usercenter.activity.ExpertBriefManagerActivityExtraInjector());
        injector(com.baidu.consult.usercenter.activity.HelpActivity.class, new com.baidu.consult.usercenter.activity.HelpActivityExtraInjector());
        injector(com.baidu.consult.usercenter.activity.HelpSectionActivity.class, new com.baidu.consult.usercenter.activity.HelpSectionActivityExtraInjector());
        injector(com.baidu.consult.usercenter.activity.MyCouponActivity.class, new com.baidu.consult.usercenter.activity.MyCouponActivityExtraInjector());
        injector(com.baidu.consult.usercenter.activity.MyOrderExpertsActivity.class, new com.baidu.consult.usercenter.activity.MyOrderExpertsActivityExtraInjector());
        injector(com.baidu.consult.usercenter.activity.OrderableActivity.class, new com.baidu.consult.usercenter.activity.OrderableActivityExtraInjector());
    }

    public static StandInBackend backend() {
        try {
            return StandInBackend.shared();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    public static Store store() {
        return backend().store();
    }

    /** As BindingExtraStartup does at the app's start for this screen. */
    public static <T> void injector(Class<T> screen, ExtraInjector<T> injector) {
        ExtraInjectorRegistry.getInstance().register(screen, injector);
    }

    /** Signs in as account (registered on first use) and waits for the user detail. */
    public static Store.User signIn(String account) {
        backend();
        SapiAccountManager manager = SapiAccountManager.getInstance();
        SapiAccountService service = manager.getAccountService();
        manager.logout();
        SapiResult result = service.login(account, PASSWORD);
        if (result.getResultCode() != SapiResult.RESULT_CODE_SUCCESS) {
            service.register(account, PASSWORD);
        }
        final Store.User user = store().userForBduss(PassportManager.getInstance().getBduss());
        AccountManager.getInstance().refreshUserInfo();
        waitFor("user detail of " + account, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AccountManager.getInstance().isLoggedIn()
                        && user.uid.equals(AccountManager.getInstance().getUserDetail().userId);
            }
        });
        return user;
    }

    /** Opens the screen the way the app does: with the intent its config made. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds; the backend's answers arrive on it. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The intent of the next screen of that class the app (or from) starts; earlier ones are passed. */
    public static Intent nextStarted(final Activity from, final Class<? extends Activity> screen) {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName() + " started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                while (found[0] == null && ((intent = app.getNextStartedActivity()) != null
                        || (intent = shadowOf(from).getNextStartedActivity()) != null)) {
                    if (intent.getComponent() != null
                            && screen.getName().equals(intent.getComponent().getClassName())) {
                        found[0] = intent;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }
}
