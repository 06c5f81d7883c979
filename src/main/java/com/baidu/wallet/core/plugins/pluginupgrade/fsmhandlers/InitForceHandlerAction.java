/*
 * Runs the start of a forced plugin upgrade. It first makes sure update data exists, fetching the
 * config from the server if needed. It then registers on EventBus for the positive and negative
 * answer keys of this plugin and posts the init event. A positive answer enqueues the download and
 * attaches downloadListener, which forwards progress, stores and clears the download id with
 * marker "2", and sends EVENT_DOWNLOADCOMPLETE when done. A negative answer, a missing config or
 * missing data ends the flow with a load-fail event.
 */
package com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.apollon.beans.IBeanResponseCallback;
import com.baidu.apollon.downloadmanager.DownloadItem;
import com.baidu.apollon.downloadmanager.DownloadManager;
import com.baidu.apollon.eventbus.EventBus;
import com.baidu.apollon.fsm.StateMachine;
import com.baidu.wallet.core.NoProguard;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginData;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeUtils;

public class InitForceHandlerAction implements StateMachine.HandlerAction, NoProguard {

	private static final String TAG = InitForceHandlerAction.class
			.getSimpleName();

	private Context context;
	private StateMachine mStateMachine;
	private String pluginName;
	/**
	 * Main-looper handler. onModuleEvent reposts every answer through it, so confirming and
	 * cancelling always run on the main thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	private DownloadManager.DownloadObserver downloadListener = new DownloadManager.DownloadObserver() {

		@Override
		public void onChanged(DownloadItem result) {

			PluginData pluginData = PluginUpgradeUtils.getInstance()
					.getmUpdatePluginDatas().get(pluginName);
			// The id to unregister and remove comes from the shared update data stored by
			// startDownload, not from result. It stays -1 when the plugin has no entry.
			long downloadId = -1;

			if (pluginData != null) {
				downloadId = pluginData.pluginDownloadId;
			}

			// The observer is detached before sendEvent, so no further callbacks for this id reach
			// the state machine after completion.
			if (result.getStatus() == 8) {
				// download complete

				DownloadManager.getInstance(context).unregisterObserver(context, downloadId, this);
				PluginUpgradeUtils.getInstance().updateDownloadId(pluginName,
						-1, context, "2");
				PluginUpgradeUtils.getInstance()
						.postOnDownloadOngoingEvent(pluginName, result, true);
				mStateMachine
						.sendEvent(EventEnum.EVENT_DOWNLOADCOMPLETE.getValue());

			} else if (result.getStatus() == 16) {
				// download failed
				PluginUpgradeUtils.getInstance().updateDownloadId(pluginName,
						-1, context, "2");
				// On failure the stored id is reset to -1 and the download entry removed. An init
				// event with false is posted instead of a state change, so the machine is not
				// advanced.
				DownloadManager.getInstance(context).remove(downloadId);
				DownloadManager.getInstance(context).unregisterObserver(context, downloadId,
						this);
				PluginUpgradeUtils.getInstance().postInitContionEvent(
						pluginName, false, true);
			} else {
				// Every other status becomes a progress event. The final true marks the forced
				// flow, matching the start event posted in startDownload.
				PluginUpgradeUtils.getInstance()
						.postOnDownloadOngoingEvent(pluginName, result, true);
			}
		}

	};

	public InitForceHandlerAction(Context context, String pluginName,
			StateMachine mStateMachine) {
		this.context = context;
		this.pluginName = pluginName;
		this.mStateMachine = mStateMachine;
	}

	@Override
	public void execute() {
		init();
	}

	private void startDownload() {
		PluginData checkData = PluginUpgradeUtils.getInstance()
				.getmUpdatePluginDatas().get(pluginName);
		if (checkData != null) {
			PluginUpgradeUtils.getInstance().postDownLoadStartEvent(
					pluginName, true);
			// Enqueued with all three flags false. The id is saved in PluginUpgradeUtils only when
			// enqueue does not return -1.
			long downloadId = DownloadManager.getInstance(context).enqueue(pluginName,
					checkData.url, false, false, false);
			DownloadManager.getInstance(context).registerObserver(context, downloadId,
					downloadListener);
			if (downloadId != -1) {
				PluginUpgradeUtils.getInstance().updateDownloadId(pluginName,
						downloadId, context, "2");
			}
		} else {
			PluginUpgradeUtils.getInstance().postLoadFailEvent(pluginName,
					false);
		}
	}

	/**
	 * In both branches the two answer keys are registered before the init event is posted, so this
	 * object is already listening when an answer comes back.
	 */
	private void init() {

		PluginData checkData = PluginUpgradeUtils.getInstance()
				.getmUpdatePluginDatas().get(pluginName);
		// without update data the config is fetched from the server first
		if (checkData == null) {

			// If the config request fails, the flow ends with a load-fail event and no answer keys
			// are registered.
			PluginUpgradeUtils.getInstance().getPluginConfigFromServer(context, new IBeanResponseCallback() {

				@Override
				public void onBeanExecFailure(int bean, int errno, String message) {
					PluginUpgradeUtils.getInstance().postLoadFailEvent(pluginName,
							false);
				}

				@Override
				public void onBeanExecSuccess(int bean, Object nativeData,
						String message) {
					EventBus.getInstance().register(InitForceHandlerAction.this,
							"ev_plugin_grade_showgradedialog_forcegrade_positivelistener_prefix" + pluginName,0,
							EventBus.ThreadMode.MainThread);
					EventBus.getInstance().register(InitForceHandlerAction.this,
							"ev_plugin_grade_showgradedialog_forcegrade_negativeListener_prefix" + pluginName,0,
							EventBus.ThreadMode.MainThread);
					PluginUpgradeUtils
							.getInstance()
							.postInitContionEvent(pluginName, true, true);
				}
				
			});
		} else {
			EventBus.getInstance().register(InitForceHandlerAction.this,
					"ev_plugin_grade_showgradedialog_forcegrade_positivelistener_prefix" + pluginName,0,
					EventBus.ThreadMode.MainThread);
			EventBus.getInstance().register(InitForceHandlerAction.this,
					"ev_plugin_grade_showgradedialog_forcegrade_negativeListener_prefix" + pluginName,0,
					EventBus.ThreadMode.MainThread);
			PluginUpgradeUtils.getInstance().postInitContionEvent(pluginName,
					true, true);
		}
	}

	private void onForceUpgradeConfirmed() {
		this.startDownload();
		EventBus.getInstance().unregisterEvent(
				"ev_plugin_grade_showgradedialog_forcegrade_positivelistener_prefix" + pluginName);
	}

	private void onForceUpgradeCanceled() {
		EventBus.getInstance().unregisterEvent(
				"ev_plugin_grade_showgradedialog_forcegrade_negativeListener_prefix" + pluginName);
		PluginUpgradeUtils.getInstance().postLoadFailEvent(pluginName, false);
	}


	/**
	 * EventBus delivers the registered keys here. Each key is compared case-insensitively with
	 * this plugin's key, so events for other plugins fall through both branches and are ignored.
	 */
	public void onModuleEvent(EventBus.Event ev) {
		if (("ev_plugin_grade_showgradedialog_forcegrade_positivelistener_prefix" + pluginName)
				.equalsIgnoreCase(ev.mEventKey)) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					onForceUpgradeConfirmed();
				}
			});

		} else if (("ev_plugin_grade_showgradedialog_forcegrade_negativeListener_prefix" + pluginName)
				.equalsIgnoreCase(ev.mEventKey)) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					onForceUpgradeCanceled();
				}
			});
		}
	}

}
