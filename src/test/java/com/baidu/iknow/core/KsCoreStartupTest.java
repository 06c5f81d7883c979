/*
 * Runs the core startup against a started app and checks its IntentManager binding end to end. The
 * config class must map to ImageBrowserActivity, and launching a URI config from a real host
 * activity must then start that screen.
 */
package com.baidu.iknow.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.widgets.activity.ImageBrowserActivity;
import com.baidu.iknow.core.atom.ImageBrowserActivityConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class KsCoreStartupTest {

    @Test
    public void runBindsTheImageBrowserSoItsConfigOpensIt() {
        new KsCoreStartup("core", "core").run(CoreTestSupport.startApp());

        assertEquals(ImageBrowserActivity.class, IntentManager.getBoundClass(ImageBrowserActivityConfig.class));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // One image URL at index 0 is enough to build the config, and the launch must report true.
        assertTrue(IntentManager.launch(ImageBrowserActivityConfig.createUriConfig(
                host, Collections.singletonList("http://127.0.0.1/a.jpg"), 0)));
        // The next intent the host started shows which class IntentManager resolved the config to.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), started.getComponent().getClassName());
    }
}
