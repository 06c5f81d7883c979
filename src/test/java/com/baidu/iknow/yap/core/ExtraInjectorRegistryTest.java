/*
 * Checks that an injector registered with the shared ExtraInjectorRegistry fills a target's fields
 * from an Intent, first from its extras and then from the query of its data uri once one is set.
 * It also checks that a class with no registered injector gets null back. The registry comes from
 * getInstance and nothing here removes the registration, so it stays in place after this test.
 */
package com.baidu.iknow.yap.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** The injectors that BindingExtraStartup registers fill an activity's fields from its intent. */
@RunWith(RobolectricTestRunner.class)
public class ExtraInjectorRegistryTest {

    public static class Screen {
        /**
         * Package-private fields, so ScreenFiller can write them directly.
         */
        String name;
        Integer count;
    }

    public static class Unbound {
    }

    /** Registered by hand: its class name does not follow the ...ExtraInjector naming. */
    static class ScreenFiller implements ExtraInjector<Screen> {
        @Override
        public Map<String, Object> inject(Screen target, ServiceProvider param) {
            // Each value is asked for by name and type. With the uri set, the query text "5" must
            // come back as Integer 5, as the assertion on fromUri.count expects.
            target.name = param.getService(String.class, "name");
            target.count = param.getService(Integer.class, "count");
            // Nothing is returned but an empty map; only the fields written above are checked.
            return new LinkedHashMap<>();
        }
    }

    @Test
    public void registeredInjectorReadsExtrasOrUriQuery() {
        ExtraInjectorRegistry registry = ExtraInjectorRegistry.getInstance();
        registry.register(Screen.class, new ScreenFiller());

        Screen fromExtras = new Screen();
        Intent intent = new Intent().putExtra("name", "tea").putExtra("count", 2);
        registry.injectExtras(fromExtras, intent);
        assertEquals("tea", fromExtras.name);
        assertEquals(Integer.valueOf(2), fromExtras.count);

        // A data uri wins over extras; its first value of a repeated name is taken.
        Screen fromUri = new Screen();
        intent.setData(Uri.parse("consult://screen?name=coffee&count=5&name=milk"));
        registry.injectExtras(fromUri, intent);
        assertEquals("coffee", fromUri.name);
        assertEquals(Integer.valueOf(5), fromUri.count);

        // Unbound has no injector registered, so injectExtras returns null instead of a map.
        assertNull(registry.injectExtras(new Unbound(), intent));
    }
}
