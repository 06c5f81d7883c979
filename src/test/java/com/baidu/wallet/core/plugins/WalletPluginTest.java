/*
 * Tests the wallet plugin screen, the plugin load service and the facade's upgrade path under
 * Robolectric. The screen is started once without extras and once with package and component
 * extras. The service's handler is called directly, with a receiver that collects result codes.
 * The upgrade test seeds update data in a singleton map and listens on the event bus for that
 * plugin's upgrade events. It then requests the plugin twice, before and after an apk appears in
 * the downloads. The map entry and the bus listener are shared singleton state, so the test
 * removes both in a finally block.
 */
package com.baidu.wallet.core.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.TextView;

import com.baidu.apollon.eventbus.EventBus;
import com.baidu.wallet.core.beans.WalletService;
import com.baidu.wallet.core.plugins.pluginmanager.PluginFacade;
import com.baidu.wallet.core.plugins.pluginmanager.WalletPluginActivity;
import com.baidu.wallet.core.plugins.pluginmanager.WalletPluginService;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginData;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginGradeEventStatusEnum;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeEvent;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The wallet plugin screen and its load service, started with the extras the wallet sets: the
 * screen shows the plugin page; a plugin that was never installed fails to load.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletPluginTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pluginScreenNeedsAComponentAndShowsThePluginPage() {
        WalletService.reset();
        WalletPluginActivity bare = Robolectric.buildActivity(WalletPluginActivity.class,
                new Intent(app, WalletPluginActivity.class)).setup().get();
        // With no package or component extras, the screen finishes itself during setup.
        assertTrue(bare.isFinishing());

        Intent intent = new Intent(app, WalletPluginActivity.class);
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.PACKAGE_NAME", "com.baidu.wallet.fastpay");
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.COMPONENT_NAME", "WalletPlugin");
        WalletPluginActivity screen = Robolectric.buildActivity(WalletPluginActivity.class, intent).setup().get();
        // Runs work posted to the main looper so the page is laid out before the view lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // The id is looked up by name at run time through the app's resources.
        TextView title = (TextView) screen.findViewById(
                app.getResources().getIdentifier("plugin_name", "id", app.getPackageName()));
        assertFalse(title == null);
    }

    @Test
    public void loadingAPluginThatIsNotInstalledFails() throws Exception {
        final List<Integer> results = new ArrayList<>();
        Intent intent = new Intent(app, WalletPluginService.class);
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.service.METHOD_EXTRA", "LOAG PLUGIN");
        // With a null handler, a ResultReceiver calls onReceiveResult on the sending thread. The
        // codes are therefore in the list as soon as the handler returns.
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.service.SERVICE_CALLBACK", new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                results.add(resultCode);
            }
        });
        intent.putExtra("com.baidu.wallet.paysdk.core.plugins.service.PACKAGE_NAME", "com.baidu.wallet.fastpay");
        // Only create() is run, so nothing hands the intent to the worker thread. The protected
        // handler is invoked through reflection below instead.
        WalletPluginService service = Robolectric.buildIntentService(WalletPluginService.class, intent).create().get();
        // The work an IntentService does on its worker thread for this intent.
        Method handle = WalletPluginService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(service, intent);
        // Exactly one callback is expected, which rules out a success followed by a failure.
        assertEquals(1, results.size());
        assertEquals(Integer.valueOf(WalletPluginService.REQUEST_LOAD_PLUGIN_FAILURE), results.get(0));
    }

    /** Hears the upgrade events the wallet plugin screen hears. */
    public static class UpgradeEvents {
        /**
         * Statuses are kept in arrival order.
         */
        public final List<PluginGradeEventStatusEnum> statuses = new ArrayList<>();

        public void onModuleEvent(EventBus.Event evt) {
            // The cast assumes every event under the registered key carries a PluginUpgradeEvent.
            statuses.add(((PluginUpgradeEvent) evt.eventObj).status);
        }
    }

    @Test
    public void aDownloadedPluginThatCannotBeCopiedIsReportedAsAFailedDownload() throws Exception {
        String name = "com.baidu.wallet.copytest";
        PluginData data = new PluginData();
        data.name = name;
        data.version = "2.0";
        data.update = "2";
        data.url = "http://127.0.0.1:1/" + name + ".apk";
        // Puts the update entry into the singleton map so the facade sees an update for this name.
        PluginUpgradeUtils.getInstance().getmUpdatePluginDatas().put(name, data);
        UpgradeEvents events = new UpgradeEvents();
        // The key is the prefix plus the plugin name, so only this plugin's events arrive.
        // MainThread mode delivers them through the main looper, which is why the looper is idled
        // before the asserts.
        EventBus.getInstance().register(events, "ev_plugin_grade_notify_prefix" + name, 0,
                EventBus.ThreadMode.MainThread);
        // The plugin folder cannot take the apk: a file stands where the folder should be.
        File plugins = new File(app.getFilesDir(), "plugins");
        // createNewFile returns false if the path already exists, so a leftover from an earlier
        // run fails the test here.
        assertTrue(plugins.createNewFile());
        try {
            // Not installed and a forced update: the plugin goes to downloading.
            PluginFacade.getInstance().requestPlugin(false, app, name);
            // The new version is now in the downloads.
            File downloads = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
            downloads.mkdirs();
            File apk = new File(downloads, name + ".apk");
            try (FileOutputStream out = new FileOutputStream(apk)) {
                // These bytes are only a zip signature; the package details come from the shadow
                // below.
                out.write(new byte[] {'P', 'K', 3, 4});
            }
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionName = "2.0";
            // The shadow package manager reports this name and version 2.0 for the file, matching
            // the seeded version.
            shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), info);

            // This second request finds the downloaded apk. Copying it into plugins cannot work,
            // because plugins is a file.
            PluginFacade.getInstance().requestPlugin(false, app, name);
            shadowOf(Looper.getMainLooper()).idle();

            // The list is the assertion message, so a failure shows every status received.
            assertTrue(events.statuses.toString(), events.statuses.contains(PluginGradeEventStatusEnum.ONDOWNLOADFAILURE));
            // A failed copy must not go on to load the plugin.
            assertFalse(events.statuses.toString(), events.statuses.contains(PluginGradeEventStatusEnum.ONLOADONGOING));
        } finally {
            // Unregistering keeps the singleton bus from holding this listener after the test.
            EventBus.getInstance().unregister(events);
            PluginUpgradeUtils.getInstance().getmUpdatePluginDatas().remove(name);
        }
    }
}
