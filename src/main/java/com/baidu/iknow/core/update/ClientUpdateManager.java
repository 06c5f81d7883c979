/*
 * Checks for a client update on a background thread and hands the updater's callbacks to the main
 * thread through a Handler. When a check completes, it either shows an update dialog or opens a
 * content URL. Picking a full or patch download starts that download on another thread and shows a
 * progress dialog. A broadcast receiver, registered in the constructor, moves that dialog from
 * progress, status and merge broadcasts. destory sets a volatile flag so later callbacks are
 * dropped, and it unregisters the receiver, which otherwise stays registered for the life of the
 * instance.
 */
package com.baidu.iknow.core.update;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.clientupdate.ClientUpdater;
import com.baidu.clientupdate.IClientUpdaterCallback;
import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.clientupdate.download.Download;
import com.baidu.clientupdate.download.DownloadState;
import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.core.R;
import com.baidu.iknow.core.KsBaseApplication;
import com.baidu.iknow.core.support.AppConfig;

import org.json.JSONObject;

public class ClientUpdateManager {
    private static final String TAG = ClientUpdateManager.class.getName();
    /**
     * Fixed check parameters given to the updater in the constructor, together with the channel
     * read from AppConfig.
     */
    private static final String CHECK_OSNAME = "baiduwenka";
    private static final String CHECK_TYPEID = "0";

    /**
     * Broadcast actions from the download component. All three are added to mFilter, and mReceiver
     * acts on them only while the progress dialog is showing.
     */
    private static final String PROGRESS_CHANGE = "com.baidu.clientupdate.download.PROGRESS_CHANGE";
    private static final String STATUS_CHANGE = "com.baidu.clientupdate.download.STATUS_CHANGE";
    private static final String STATUS_MERGE = "com.baidu.clientupdate.download.STATUS_MERGE";

    /**
     * The caller's callback, replaced on each startCheckUpdate. It is invoked only on the main
     * thread, and only if the manager was not destroyed when the result arrived.
     */
    private IClientUpdaterCallback mOutCallback;

    /**
     * Bound to the main looper so that updater results reach the dialogs and mClientUpdateInfo on
     * the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ClientUpdater mClientUpdater;
    private ClientUpdateInfo mClientUpdateInfo;
    private Context mContext;
    /**
     * Volatile because destory may run on one thread while the updater callbacks read it on
     * another.
     */
    private volatile boolean mIsDestory;

    private ProgressDialog mProgressDialog;

    /**
     * Each method checks mIsDestory only when posting, not again inside the posted runnable.
     */
    private IClientUpdaterCallback mCallback =
    new IClientUpdaterCallback() {

        @Override
        public void onException(final JSONObject exception) {
            if (!mIsDestory) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mOutCallback != null) {
                            mOutCallback.onException(exception);
                        }
                    }
                });
            }
        }

        @Override
        public void onFetched(final JSONObject info) {
            if (!mIsDestory) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mOutCallback != null) {
                            mOutCallback.onFetched(info);
                        }
                    }
                });
            }
        }

        @Override
        public void onError(final JSONObject error) {
            if (!mIsDestory) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (mOutCallback != null) {
                            mOutCallback.onError(error);
                        }
                    }
                });
            }
        }

        @Override
        public void onCompleted(
            final ClientUpdateInfo clientUpdateInfo, final RuleInfo ruleInfo) {
            if (!mIsDestory) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Stored before handleUpdate runs, because handleUpdate, clickListener and
                        // mReceiver all read this field rather than a parameter.
                        mClientUpdateInfo = clientUpdateInfo;
                        handleUpdate();
                        if (mOutCallback != null) {
                            mOutCallback.onCompleted(clientUpdateInfo, ruleInfo);
                        }
                    }

                });
            }
        }

    };

    /**
     * Builds a new manager on every call, so each instance configures the updater and registers
     * its own receiver.
     */
    public static ClientUpdateManager getInstance(Context context) {
        return new ClientUpdateManager(context);
    }

    public ClientUpdateManager(Context context) {
        mContext = context;
        mClientUpdater = ClientUpdater.getInstance(mContext);
        mClientUpdater.setOsName(CHECK_OSNAME);
        mClientUpdater.setFrom(AppConfig.getChannel());
        mClientUpdater.setTypeId(CHECK_TYPEID);
        mClientUpdater.setUseCFG(false);
        // mFilter and mReceiver are declared further down, but as field initializers they are
        // already set before this constructor body runs.
        mFilter.addAction(PROGRESS_CHANGE);
        mFilter.addAction(STATUS_CHANGE);
        mFilter.addAction(STATUS_MERGE);
        mContext.registerReceiver(mReceiver, mFilter);
    }

    /**
     * Returns at once; checkUpdate runs on a new thread and reports through mCallback.
     */
    public void startCheckUpdate(IClientUpdaterCallback callback) {
        mOutCallback = callback;
        new Thread() {
            @Override
            public void run() {
                super.run();
                mClientUpdater.checkUpdate(mCallback);
            }
        }.start();
    }

    public void destory() {
        // Set first so that any callback arriving from here on is dropped before it is posted.
        mIsDestory = true;
        mContext.unregisterReceiver(mReceiver);
        mClientUpdater.cancelAutoCheckUpdate();
    }

    /**
     * Shows a dialog only when an update info is present and its status parses to 1; any other
     * status shows nothing.
     */
    private void handleUpdate() {
        final CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(mContext);
        builder.setLayout(R.layout.custom_blue_alert_dialog);
        builder.setMessageCentered(false);
        if (mClientUpdateInfo != null) {
            builder.setTitle(R.string.client_update_title);
            String change = mClientUpdateInfo.mChangelog;
            if (!TextUtils.isEmpty(change)) {
                builder.setMessage(change);
            }
            if (!TextUtils.isEmpty(mClientUpdateInfo.mStatus)) {
                // Positive starts a full download. Neutral, a patch download, appears only with a
                // patch URL, and Cancel only for a non-forced update. For example, a forced update
                // with a patch URL gets two buttons and a dialog that cannot be cancelled.
                if (Integer.valueOf(mClientUpdateInfo.mStatus) == 1) {
                    builder.setPositiveButton(R.string.client_update_all, clickListener);
                    if (!TextUtils.isEmpty(mClientUpdateInfo.mPatchDownUrl)) {
                        builder.setNeutralButton(R.string.client_update_patch, clickListener);
                    }
                    if (!"1".equals(mClientUpdateInfo.mIsForceUpdate)) {
                        builder.setNegativeButton(R.string.libui_common_cancel, clickListener);
                    }

                    // With a content URL, no dialog is shown and the URL opens in another activity
                    // instead.
                    if (TextUtils.isEmpty(mClientUpdateInfo.mContentUrl)) {
                        CustomAlertDialog dialog = builder.create();
                        if ("1".equals(mClientUpdateInfo.mIsForceUpdate)) {
                            dialog.setCancelable(false);
                        } else {
                            dialog.setCancelable(true);
                        }
                        dialog.show();
                    } else {
                        try {
                            Uri uri = Uri.parse(mClientUpdateInfo.mContentUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // NEW_TASK lets the start succeed when mContext is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {

                        }
                    }
                }
            }
        }
    }

    /**
     * The download runs off the UI thread, while the progress dialog is shown right away on the
     * calling thread.
     */
    DialogInterface.OnClickListener clickListener =
    new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                new Thread() {

                    @Override
                    public void run() {
                        mClientUpdater.startDownload(mClientUpdateInfo, null);
                    }
                }.start();
                handleDownload();
            } else if (which == DialogInterface.BUTTON_NEUTRAL) {
                new Thread() {

                    @Override
                    public void run() {
                        mClientUpdater.startPatchDownload(mClientUpdateInfo, null);
                    }
                }.start();
                handleDownload();
            } else {
                dialog.dismiss();
            }

        }
    };

    private void handleDownload() {
        // A new dialog is made on each download. Its 0 to 100 scale matches the percent from
        // Download.getProgress, and it cannot be cancelled, so only mReceiver closes it.
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle(R.string.client_update_title);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(0);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    private IntentFilter mFilter = new IntentFilter();

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no progress dialog is showing are ignored entirely.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                final String action = intent.getAction();
                if (PROGRESS_CHANGE.equals(action)) {
                    @SuppressWarnings("unused")
                    int progress = intent.getIntExtra("progress", 0);
                    Download download = (Download) intent.getSerializableExtra("download");
                    // Only downloads whose source key contains this app's package name move the
                    // dialog, so other downloads reported by the same component are left out.
                    if (download.mSourceKey.contains(
                        KsBaseApplication.getInstance().getPackageName())) {
                        mProgressDialog.setMessage(download.getProgress() + "%");
                        mProgressDialog.setProgress(download.getProgress());
                    }
                } else if (STATUS_CHANGE.equals(action)) {
                    Download download = (Download) intent.getSerializableExtra("download");
                    // On finish, the message is set just before the dialog is dismissed.
                    if (DownloadState.FINISH == download.getState()) {
                        if (download.mSourceKey.contains(
                            KsBaseApplication.getInstance().getPackageName())) {
                            mProgressDialog.setMessage(mContext.getResources().getString(
                                R.string.client_update_download_finish));
                            mProgressDialog.dismiss();
                        }
                    } else if ((DownloadState.FAILED == download.getState()
                        || DownloadState.CANCEL == download.getState())
                        && download.mSourceKey.contains(
                            KsBaseApplication.getInstance().getPackageName())) {
                        mProgressDialog.dismiss();
                        // A forced update offers its dialog again, so the download can be retried.
                        if ("1".equals(mClientUpdateInfo.mIsForceUpdate)) {
                            handleUpdate();
                        }
                    }
                } else if (STATUS_MERGE.equals(action)) {
                    Download download = (Download) intent.getSerializableExtra("download");
                    // Unlike the other branches, every merge broadcast dismisses the dialog,
                    // whatever its state or source key.
                    if (DownloadState.MEAGESTART == download.getState()) {
                        mProgressDialog.setMessage(mContext.getResources().getString(
                            R.string.client_update_merge_begin));
                    } else if (DownloadState.MEAGEEND == download.getState()) {
                        mProgressDialog.setMessage(mContext.getResources().getString(
                            R.string.client_update_merge_end));
                    }
                    mProgressDialog.dismiss();
                }
            }
        }
    };
}
