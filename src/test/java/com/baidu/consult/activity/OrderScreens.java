/*
 * Extends OrderTestSupport's startup for the order screens. Each order screen's config class is
 * bound to its activity, so that a config's intent opens that activity. Each screen's extra
 * injector is registered, so that the screen's fields are filled from its intent. Tests call
 * startApp before building any order activity.
 */
package com.baidu.consult.activity;

import android.app.Application;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.atom.CreateOrderActivityConfig;
import com.baidu.iknow.core.atom.GuideActivityConfig;
import com.baidu.iknow.core.atom.IndexActivityConfig;
import com.baidu.iknow.core.atom.OrderActivityConfig;
import com.baidu.iknow.core.atom.OrderExpertCommentUserActivityConfig;
import com.baidu.iknow.core.atom.OrderUserAnonymousCommentActivityConfig;
import com.baidu.iknow.core.atom.OrderUserCommentActivityConfig;
import com.baidu.iknow.core.atom.OrderUserCommentReviewActivityConfig;
import com.baidu.iknow.core.atom.OrderUserModifyActivityConfig;
import com.baidu.iknow.core.atom.WebViewActivityConfig;
import com.baidu.iknow.yap.core.ExtraInjectorRegistry;

/**
 * The order screens' lines of BindingIntentStartup and BindingExtraStartup, added to the start
 * steps of OrderTestSupport.
 */
public final class OrderScreens {

    /**
     * Has only static members and is never instantiated.
     */
    private OrderScreens() {
    }

    /**
     * Returns the application from OrderTestSupport.startApp, after the bindings and registrations
     * below have been added on top of it.
     */
    public static Application startApp() {
        // The base startup runs first; everything after it adds bindings to what it set up.
        Application app = OrderTestSupport.startApp();
        ExtraInjectorRegistry registry = ExtraInjectorRegistry.getInstance();
        // Binds each config class to its activity, so a config's intent names the right screen.
        IntentManager.bind(CreateOrderActivityConfig.class, CreateOrderActivity.class);
        IntentManager.bind(OrderActivityConfig.class, OrderActivity.class);
        IntentManager.bind(OrderUserModifyActivityConfig.class, OrderUserModifyActivity.class);
        IntentManager.bind(OrderUserCommentActivityConfig.class, OrderUserCommentActivity.class);
        IntentManager.bind(OrderUserAnonymousCommentActivityConfig.class, OrderUserAnonymousCommentActivity.class);
        IntentManager.bind(OrderUserCommentReviewActivityConfig.class, OrderUserCommentReviewActivity.class);
        IntentManager.bind(OrderExpertCommentUserActivityConfig.class, OrderExpertCommentUserActivity.class);
        IntentManager.bind(WebViewActivityConfig.class, WebViewActivity.class);
        IntentManager.bind(GuideActivityConfig.class, GuideActivity.class);
        IntentManager.bind(IndexActivityConfig.class, IndexActivity.class);
        // Registers each screen's injector, so that fields such as
        // OrderExpertCommentUserActivity's order and user ids are read from the intent when the
        // screen starts.
        registry.register(CreateOrderActivity.class, new CreateOrderActivityExtraInjector());
        registry.register(OrderActivity.class, new OrderActivityExtraInjector());
        registry.register(OrderUserModifyActivity.class, new OrderUserModifyActivityExtraInjector());
        registry.register(OrderUserCommentActivity.class, new OrderUserCommentActivityExtraInjector());
        registry.register(OrderUserAnonymousCommentActivity.class, new OrderUserAnonymousCommentActivityExtraInjector());
        registry.register(OrderUserCommentReviewActivity.class, new OrderUserCommentReviewActivityExtraInjector());
        registry.register(OrderExpertCommentUserActivity.class, new OrderExpertCommentUserActivityExtraInjector());
        registry.register(WebViewActivity.class, new WebViewActivityExtraInjector());
        registry.register(IndexActivity.class, new IndexActivityExtraInjector());
        return app;
    }
}
