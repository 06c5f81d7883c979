/*
 * Starts a non-forced plugin update. On wifi it enqueues a wifi-only download at once and loads
 * the installed plugin. On other networks it asks only when update data exists and the update was
 * not ignored: it posts an init event and waits on EventBus for the answer. Otherwise it just
 * loads the plugin. Confirming discards any recorded earlier download, enqueues a new one and
 * loads the plugin, while ignoring stores the ignore flag and loads it. downloadListener clears
 * the stored id when the download ends, sends EVENT_DOWNLOADCOMPLETE on success and shows a toast
 * on either outcome.
 */
package com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.baidu.apollon.downloadmanager.DownloadItem;
import com.baidu.apollon.downloadmanager.DownloadManager;
import com.baidu.apollon.eventbus.EventBus;
import com.baidu.apollon.fsm.StateMachine;
import com.baidu.apollon.utils.GlobalUtils;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.plugins.pluginmanager.PluginManager;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginData;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeUtils;

public class InitSlientHandlerAction implements StateMachine.HandlerAction, NoProguard {

	private static final String TAG = InitSlientHandlerAction.class
			.getSimpleName();

	private StateMachine stateMachine;
	private String pluginName;
	private Context context;

	/**
	 * Main-looper handler used by onModuleEvent, so the confirm and ignore work always runs on the
	 * main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	public InitSlientHandlerAction(Context context, String pluginName,
			StateMachine stateMachine) {
		this.stateMachine = stateMachine;
		this.pluginName = pluginName;
		this.context = context;
	}

	@Override
	public void execute() {
		startSilentUpdate();
	}

	/**
	 * On wifi the download starts right away; otherwise the user is asked,
	 * unless there is no update data or the update was ignored.
	 */
	private void startSilentUpdate() {

		PluginData checkData = PluginUpgradeUtils.getInstance()
				.getmUpdatePluginDatas().get(pluginName);
		// The installed plugin is loaded right after the download is queued, without waiting for
		// the new apk.
		if (NetworkUtils.isWifiNetworkAvailable(context)) {
			this.startDownload(true);
			PluginManager.getInstance().loadPluginIfNeeded(false, context, pluginName,
					true);
		} else {
			// The prompt is only offered when there is update data. Once onUpgradeIgnored has
			// stored the ignore flag, later runs on a non-wifi network skip straight to loading.
			if (checkData != null
					&& !PluginUpgradeUtils.getInstance().isIgnorePluginUpdate(
							context, pluginName)) {
				PluginUpgradeUtils.getInstance().postInitContionEvent(
						pluginName, true, false);
				EventBus.getInstance().register(
						InitSlientHandlerAction.this,
						"ev_plugin_grade_showgradedialog_positivelistener_prefix"
								+ pluginName, 0, EventBus.ThreadMode.MainThread);
				EventBus.getInstance().register(
						InitSlientHandlerAction.this,
						"ev_plugin_grade_showgradedialog_negativeListener_prefix"
								+ pluginName, 0, EventBus.ThreadMode.MainThread);
			} else {
				PluginManager.getInstance().loadPluginIfNeeded(false, context, pluginName,
						true);
			}
		}
	}

	private DownloadManager.DownloadObserver downloadListener = new DownloadManager.DownloadObserver() {

		@Override
		public void onChanged(DownloadItem result) {
			PluginData pluginData = PluginUpgradeUtils.getInstance()
					.getmUpdatePluginDatas().get(pluginName);
			long downloadId = -1;

			if (pluginData != null) {
				downloadId = pluginData.pluginDownloadId;
			}
			// Only status 8 (complete) and status 16 (failed) are acted on. Unlike the other
			// observers in this package, no progress event is posted for other statuses. Stored
			// ids here are updated with a null marker rather than "2".
			if (result.getStatus() == 8) {
				// download complete
				DownloadManager.getInstance(context).unregisterObserver(context, downloadId, this);
				PluginUpgradeUtils.getInstance().updateDownloadId(pluginName,
						-1, context, null);
				stateMachine
						.sendEvent(EventEnum.EVENT_DOWNLOADCOMPLETE.getValue());

				GlobalUtils.toast(context, "bd_wallet_load_complete_tips", 1);
			} else if (result.getStatus() == 16) {
				// download failed
				PluginUpgradeUtils.getInstance().updateDownloadId(pluginName,
						-1, context, null);
				DownloadManager.getInstance(context).remove(downloadId);

				Toast.makeText(
						context.getApplicationContext(),
						ResUtils.getString(context,
								"bd_wallet_load_fail_tips"), Toast.LENGTH_LONG)
						.show();
				DownloadManager.getInstance(context).unregisterObserver(context, downloadId,
						this);
				PluginUpgradeUtils.getInstance().postDownLoadFialEvent(
						pluginName);
			}
		}

	};

	/**
	 * The order matters. The earlier recorded download is removed and its id cleared before
	 * startDownload stores the new id in the same slot.
	 */
	private void startDownloads() {
		this.retryPendingDownload(pluginName);
		this.startDownload(false);
	}

	/**
	 * Cancels a download of this plugin that is still recorded from before.
	 */
	private void retryPendingDownload(String pluginName) {
		PluginData checkData = PluginUpgradeUtils.getInstance()
				.getmUpdatePluginDatas().get(pluginName);
		long downloadId = -1;

		if (checkData != null) {
			downloadId = checkData.pluginDownloadId;
		}
		// Ids of 0 or below, including the -1 default, count as nothing recorded, so nothing is
		// removed.
		if (downloadId > 0) {
			this.retryDownload(pluginName, downloadId);
		}

	}

	/**
	 * wifionly is passed to enqueue as its last flag: true from the wifi branch, false after the
	 * user confirms on another network. downloadListener is attached only for a valid id.
	 */
	private void startDownload(boolean wifionly) {
		PluginData checkData = PluginUpgradeUtils.getInstance()
				.getmUpdatePluginDatas().get(pluginName);
		if (checkData != null) {
			PluginUpgradeUtils.getInstance().postDownLoadStartEvent(
					pluginName, false);
			long downloadId = DownloadManager.getInstance(context).enqueue(pluginName,
					checkData.url, false, true, wifionly);
			if (downloadId != -1) {
				PluginUpgradeUtils.getInstance().updateDownloadId(pluginName,
						downloadId, context, null);
				DownloadManager.getInstance(context).registerObserver(context, downloadId,
						downloadListener);
			}
		} else {
			PluginUpgradeUtils.getInstance().postLoadFailEvent(pluginName,
					false);
		}

	}

	/**
	 * Clears the stored id, removes the download entry and detaches downloadListener from it. It
	 * enqueues nothing; startDownloads does that next.
	 */
	private void retryDownload(final String pluginName, long downloadId) {
		PluginUpgradeUtils.getInstance().updateDownloadId(pluginName, -1,
				context, null);
		DownloadManager.getInstance(context).remove(downloadId);
		DownloadManager.getInstance(context).unregisterObserver(context, downloadId,
				downloadListener);
	}

	/**
	 * The positive key is unregistered first, so a repeated positive event cannot queue a second
	 * download.
	 */
	private void onUpgradeConfirmed() {
		EventBus.getInstance().unregister(
				this,
				"ev_plugin_grade_showgradedialog_positivelistener_prefix" + pluginName);
		this.startDownloads();
		PluginManager.getInstance().loadPluginIfNeeded(false, context, pluginName,
				true);
	}

	private void onUpgradeIgnored() {
		EventBus.getInstance().unregister(
				this,
				"ev_plugin_grade_showgradedialog_negativeListener_prefix" + pluginName);
		PluginUpgradeUtils.getInstance().setIgnorePluginUpdate(context,
				pluginName, true);
		PluginManager.getInstance().loadPluginIfNeeded(false, context, pluginName,
				true);
	}

	/**
	 * Keys are compared case-insensitively with this plugin's key. Events for other plugins match
	 * neither branch and are dropped.
	 */
	public void onModuleEvent(EventBus.Event ev) {
		if (("ev_plugin_grade_showgradedialog_positivelistener_prefix" + pluginName)
				.equalsIgnoreCase(ev.mEventKey)) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					onUpgradeConfirmed();
				}
			});

		} else if (("ev_plugin_grade_showgradedialog_negativeListener_prefix" + pluginName)
				.equalsIgnoreCase(ev.mEventKey)) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					onUpgradeIgnored();
				}
			});
		}
	}

}
