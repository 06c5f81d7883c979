/*
 * Robolectric tests for the launch flow. The first runs from splash through the guide to
 * IndexActivity. The second presses back on the splash before its delay is up and checks that
 * nothing else opens. The third opens WebViewActivity on a URL of the test backend's host and
 * checks that an ftp URL is refused. Each screen is checked through the next intent it started and
 * through isFinishing, and delays are passed by advancing the main looper's clock.
 */
package com.baidu.consult.activity;

import static com.baidu.consult.order.OrderTestSupport.backend;
import static com.baidu.consult.order.OrderTestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.baidu.consult.R;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.core.atom.GuideActivityConfig;
import com.baidu.iknow.core.atom.WebViewActivityConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The launcher and the screens it leads to: splash, the guide of a new version and a page of the
 * app's host.
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {

    @Test
    public void theFirstStartOfAVersionGoesFromSplashThroughTheGuideToTheMainScreen() {
        // The splash runs with the phone-state and external-storage permissions already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Moves the main looper's clock forward three seconds, so the splash's delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The splash's next started intent has to target GuideActivity, and the splash itself must
        // be finishing.
        Intent guide = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The guide is built from the intent its own config makes, with the splash as the context.
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class,
                GuideActivityConfig.createConfig(splash).getIntent()).setup().get();
        // Clicking the enter button has to start IndexActivity and finish the guide.
        guideActivity.findViewById(R.id.guide_enter_btn).performClick();
        assertEquals(IndexActivity.class.getName(), nextStarted(guideActivity).getComponent().getClassName());
        assertTrue(guideActivity.isFinishing());
    }

    @Test
    public void backOnTheSplashBeforeItsDelayOpensNoOtherScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        // Back is pressed and the splash is then torn down before the three-second delay passes.
        // Once the delay has passed, no started intent may be recorded.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextStarted(splash.get()));
    }

    @Test
    public void aPageOfTheHostOpensAndAnotherSchemeIsRefused() {
        // The URL points at the root of the test backend's host.
        String url = backend().host() + "/";
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivityConfig.createConfig(RuntimeEnvironment.getApplication(), url).getIntent())
                .setup().get();
        WebView webView = (WebView) page.findViewById(R.id.custom_webview);
        // The web view's last loaded URL has to be exactly the URL that was passed in.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // An ftp URL on a local address has to leave the activity finishing.
        WebViewActivity refused = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivityConfig.createConfig(RuntimeEnvironment.getApplication(), "ftp://127.0.0.1/")
                        .getIntent()).setup().get();
        assertTrue(refused.isFinishing());
    }
}
