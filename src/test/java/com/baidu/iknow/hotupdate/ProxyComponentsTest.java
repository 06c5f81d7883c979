/*
 * Starts the proxy components under Robolectric with no patch loaded. ActivityProxy is given an
 * empty activity name, and ProxyManager is asked to start and stop a component that neither the
 * app nor a patch declares.
 */
package com.baidu.iknow.hotupdate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.ActivityProxy;
import android.content.ComponentName;
import android.content.Intent;

import com.baidu.iknow.hotupdate.service.BaseService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ProxyComponentsTest {

    @Test
    public void activityProxyWithoutAPatchActivityFinishes() {
        ActivityController<ActivityProxy> controller = Robolectric.buildActivity(ActivityProxy.class,
                new Intent().putExtra(ActivityProxy.ACTIVITY_NAME, ""));
        controller.create();
        // With no patch activity to host, the proxy finishes during create, so destroy can follow
        // at once.
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }

    @Test
    public void serviceOutsideTheAppAndPatchIsNotStarted() {
        BaseService service = Robolectric.buildService(BaseService.class).create().get();
        Intent unknown = new Intent().setComponent(new ComponentName("com.example.none", "com.example.none.S"));
        // Robolectric's system answers for any component; ProxyManager alone knows no patch service.
        assertNull(android.app.ProxyManager.getInstance().startService(unknown));
        assertFalse(android.app.ProxyManager.getInstance().stopService(unknown));
        // A created BaseService still has resources even though no patch is present.
        assertTrue(service.getResources() != null);
    }
}
