/*
 * Shared helpers for the expert and user-centre screen tests, most of them handing on to
 * OrderTestSupport. A test starts the app, signs in, registers any extra injectors, then opens
 * screens with open and follows the screens they start with nextStarted. nextStarted polls through
 * waitFor on the main looper until the wanted intent turns up.
 */
package com.baidu.consult.expert;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.consult.backend.Store;
import com.baidu.consult.order.OrderTestSupport;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ExtraInjectorRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

/**
 * What the expert and user-centre screen tests share: the app's start steps, signing in, opening
 * a screen from its config's intent and waiting for the backend's answers.
 */
public final class ExpertTestSupport {


    private ExpertTestSupport() {
    }

    public static Application startApp() {
        // Starts the app through OrderTestSupport with this part's own CUID label.
        return OrderTestSupport.startApp("CUID-EXPERT");
    }

    /** As BindingExtraStartup does at the app's start for this screen. */
    public static <T> void injector(Class<T> screen, ExtraInjector<T> injector) {
        ExtraInjectorRegistry.getInstance().register(screen, injector);
    }

    /** Signs in as account (registered on first use) and waits for the user detail. */
    public static Store.User signIn(String account) {
        return OrderTestSupport.signIn(account);
    }

    /** Opens the screen the way the app does: with the intent its config made. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views exist when
        // this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds; the backend's answers arrive on it. */
    public static void waitFor(String what, Callable<Boolean> condition) {
        OrderTestSupport.waitFor(what, condition);
    }

    /** The intent of the next screen of that class the app (or from) starts; earlier ones are passed. */
    public static Intent nextStarted(final Activity from, final Class<? extends Activity> screen) {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // A one-element holder, since the anonymous Callable cannot assign a local of this method.
        final Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName() + " started", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent;
                // Drains the application's queue of started intents first, then the from
                // activity's own. Intents for other classes are taken off and dropped, and the
                // loop stops as soon as a match is kept.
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
