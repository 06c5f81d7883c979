/*
 * Robolectric plugin, loaded through META-INF/services, that before each test's application is set
 * up resets by reflection the app's process-wide static state, so objects left by earlier tests'
 * sandboxes do not reach later ones. onSetupApplicationState resolves each class through the
 * context class loader, because the app's classes run as the sandbox's copies, and the get and set
 * helpers then read or write a static field. Any missing class or field stops the setup with an
 * IllegalStateException instead of letting the test run on stale state.
 */
package com.baidu.consult;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * Each Robolectric test creates the application anew, as a new process of the app would, but the
 * app's classes keep their static state from the tests before, while what that state waits for
 * (answers on the main looper of an ended test) is gone. Where the state stands for the process
 * and would hold on to an ended test, it starts anew here (registered in META-INF/services):
 * - the anti-spam signer (its stand-in's tokens) and AntiSpamManager (token set, a token request
 *   under way whose answer will never come);
 * - Volley's queue (VolleyManager takes the new application's queue; its init stops the old one,
 *   whose in-flight requests hold back later ones with the same key) and the app's queue of
 *   requests waiting for the token (com.baidu.net.RequestQueue);
 * - IntentManager's bindings (the new start binds the screens again; a launch of an ended test
 *   would hold back the same screen's launch for half a second);
 * - EventCenter's handlers (screens and handlers of ended tests would hear the events of later
 *   ones; the new start registers the app's own again).
 */
public class NewProcessPerTest implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // The app's classes are the sandbox's: reach them through its class loader.
        ClassLoader app = Thread.currentThread().getContextClassLoader();
        try {
            // ShadowAntiSpamNative is looked up by name in the sandbox's loader, so reset clears
            // the map of the copy the app's calls actually reach; setAccessible is needed because
            // reset is package-private.
            Method reset = Class.forName(ShadowAntiSpamNative.class.getName(), true, app)
                    .getDeclaredMethod("reset");
            reset.setAccessible(true);
            reset.invoke(null);
            String manager = "com.baidu.iknow.core.net.AntiSpamManager";
            // All four flags are cleared, and the context is nulled after them.
            for (String flag : new String[]{"enabled", "tokenSet", "initializing", "initCalled"}) {
                set(app, manager, flag, false);
            }
            set(app, manager, "context", null);
            set(app, "com.baidu.net.VolleyManager", "initialized", false);
            set(app, "com.baidu.net.RequestQueue", "instance", null);
            ((Map<?, ?>) get(app, "com.baidu.common.intent.IntentManager", "bindings")).clear();
            Object events = get(app, "com.baidu.common.event.EventCenter", "sInstance");
            Field handlers = events.getClass().getDeclaredField("mEventCache");
            handlers.setAccessible(true);
            ((Map<?, ?>) handlers.get(events)).clear();
        } catch (ReflectiveOperationException e) {
            // Every reflective failure becomes an unchecked exception, since the plugin method
            // declares none.
            throw new IllegalStateException(e);
        }
    }

    private static Object get(ClassLoader loader, String className, String name)
            throws ReflectiveOperationException {
        // Passing true runs the class's static initializer first, so it has already run before the
        // field is read or written.
        Field field = Class.forName(className, true, loader).getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver reads the static field.
        return field.get(null);
    }

    private static void set(ClassLoader loader, String className, String name, Object value)
            throws ReflectiveOperationException {
        Field field = Class.forName(className, true, loader).getDeclaredField(name);
        field.setAccessible(true);
        // A null receiver writes the static field; the value must fit the field's type or set
        // throws.
        field.set(null, value);
    }
}
