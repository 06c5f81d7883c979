/*
 * Places a forced update in a ClientUpdateManager by reflection and starts the download, which
 * shows the progress dialog. It then sends the update SDK's status-change broadcast carrying a
 * FAILED download. Once the main looper has run the receiver, the progress dialog must be closed
 * and a CustomAlertDialog offering the update again must be the latest dialog, still showing.
 */
package com.baidu.iknow.core.update;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.iknow.core.CoreTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The progress of an update download, as the update SDK's status broadcasts drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientUpdateManagerTest {

    @Test
    public void aFailedForcedDownloadClosesTheProgressAndOffersTheUpdateAgain() {
        CoreTestSupport.startApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClientUpdateManager manager = new ClientUpdateManager(host);
        ClientUpdateInfo info = new ClientUpdateInfo();
        // Both flags are the string "1", as the manager reads them from the info set into its
        // private field.
        info.mStatus = "1";
        info.mIsForceUpdate = "1";
        ReflectionHelpers.setField(manager, "mClientUpdateInfo", info);
        // The user took the update; the progress dialog is up while the file downloads.
        ReflectionHelpers.callInstanceMethod(manager, "handleDownload");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        // The download is keyed by the host's package name. update(30, FAILED) puts it in the
        // failed state before it travels in the broadcast's download extra.
        Download download = new Download(host.getPackageName());
        download.update(30, DownloadState.FAILED);
        host.sendBroadcast(new Intent("com.baidu.clientupdate.download.STATUS_CHANGE")
                .putExtra("download", download));
        // The broadcast receiver runs on the main looper, so the looper must be idled before the
        // dialogs are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(progress.isShowing());
        // The latest dialog is now the new offer, not the progress dialog.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof CustomAlertDialog);
        assertTrue(offer.isShowing());
        // Called at the end so the manager can release what it set up before the next test.
        manager.destory();
    }
}
