/*
 * One test registers a Host with the LightAppWrapper singleton, builds a real activity and
 * LightappWebView, and calls LightappJsClient.invokeBdWalletNative twice. It checks each answer by
 * reading the last URL the web view loaded through its Robolectric shadow. The first call names
 * the host's only method; the second names one outside that list.
 */
package com.baidu.apollon.lightapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * The light-app JS bridge: a page's call of a method the host app offers reaches the host through
 * LightAppWrapper and the answer comes back to the page's success function; a method nobody offers
 * answers the page's failure function with error 10004.
 */
@RunWith(RobolectricTestRunner.class)
public class LightappJsClientTest {

    @After
    public void tearDown() {
        // Clears the singleton after each test so the Host registered here cannot leak into other
        // tests run in the same JVM.
        LightAppWrapper.getInstance().initLightApp(null);
    }

    private static class Host implements ILightAppListener {
        String lastParams;

        @Override
        public Set<String> getMethodList() {
            // The single method name the host offers; a call naming anything else, such as
            // takePhoto below, is expected to get the failure answer.
            return Collections.singleton("getUserName");
        }

        @Override
        public void syncLoginStatus(Context context, String bduss) {
        }

        @Override
        public void lightappInvoke(Context context, String params, ILightappInvokerCallback callback) {
            // Keeps the raw params string so the test can check that the page's JSON reached the
            // host.
            lastParams = params;
            // Answers synchronously with status 0 and a string; the test expects that string
            // quoted inside the success call.
            callback.onResult(0, "小明");
        }

        @Override
        public boolean showShare() {
            return false;
        }

        @Override
        public boolean callShare(Activity activity, Map<String, String> params, ILightappInvokerCallback callback) {
            return false;
        }

        @Override
        public boolean getCurrentLocation(LightAppWrapper.ILocationCallback callback) {
            return false;
        }

        @Override
        public boolean shouldSyncToNative() {
            return false;
        }
    }

    @Test
    public void hostMethodsAnswerThePageAndUnknownOnesFail() {
        Host host = new Host();
        LightAppWrapper.getInstance().initLightApp(host);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LightappWebView page = new LightappWebView(activity);
        LightappJsClient client = new LightappJsClient(activity, page);

        // Argument order is the JSON request, then the failure function name, then the success
        // function name.
        client.invokeBdWalletNative("{\"method_name\":\"getUserName\",\"uid\":\"7\"}", "onFail", "onOk");
        // An exact comparison: the result is JSON-quoted and wrapped as javascript:onOk(...); with
        // a trailing semicolon, so any change in quoting breaks it.
        assertEquals("javascript:onOk(\"小明\");", shadowOf(page).getLastLoadedUrl());
        // Only a substring check, so the host may receive the whole JSON as long as uid is still
        // in it.
        assertTrue(host.lastParams.contains("\"uid\":\"7\""));

        client.invokeBdWalletNative("{\"method_name\":\"takePhoto\"}", "onFail", "onOk");
        String failure = shadowOf(page).getLastLoadedUrl();
        // Passing failure as the message makes a failed assertion print the URL actually loaded.
        assertTrue(failure, failure.startsWith("javascript:onFail(\""));
        assertTrue(failure, failure.contains("10004"));
    }
}
