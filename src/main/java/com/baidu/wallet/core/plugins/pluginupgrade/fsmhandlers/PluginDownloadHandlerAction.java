/*
 * Handles the download state of the upgrade. When the config does not force an update, it only
 * loads the plugin. For a forced update it first re-enqueues a recorded download whose status is 4
 * when the network is up, posts a forced start event, and then checks the Downloads folder and the
 * stored id. A downloaded apk of the latest version advances the machine at once. A recorded
 * download gets downloadListener attached and finishes later. With neither, the apk already in the
 * private plugins folder is loaded, or a download failure is posted if there is none.
 */
package com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers;

import android.content.Context;
import android.os.Environment;

import com.baidu.apollon.downloadmanager.DownloadItem;
import com.baidu.apollon.downloadmanager.DownloadManager;
import com.baidu.apollon.fsm.StateMachine;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.wallet.core.plugins.pluginmanager.PluginManager;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginData;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeUtils;

import java.io.File;

public class PluginDownloadHandlerAction implements StateMachine.HandlerAction {

	public static final String TAG = PluginDownloadHandlerAction.class
			.getSimpleName();

	private String pluginName;
	private StateMachine stateMachine;
	private Context context;
	private String pluginDir = "";

	public PluginDownloadHandlerAction(Context context, String pluginName,
			StateMachine stateMachine) {
		this.stateMachine = stateMachine;
		this.pluginName = pluginName;
		this.context = context;
		// Same private folder that ApkCopyHandlerAction copies into.
		pluginDir = context.getFilesDir() + "/" + "plugins/"; // data/data/package/files/plugins/
	}

	@Override
	public void execute() {		
		if(!PluginUpgradeUtils.getInstance().isConfigInfoForceUpdate(pluginName)){
			PluginManager.getInstance().loadPluginIfNeeded(false, context,pluginName, true);			
		} else {
			refreshDownload(pluginName);
			PluginUpgradeUtils.getInstance().postDownLoadStartEvent(pluginName, true);
			dispatchDownloadResult();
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
			// On completion the observer is detached and the stored id reset before
			// EVENT_DOWNLOADCOMPLETE, keeping the plugin's own update marker.
			if (result.getStatus() == 8) {
				// download complete
				DownloadManager.getInstance(context).unregisterObserver(context, downloadId, this);
				// 清除下载id
				PluginUpgradeUtils.getInstance().updateDownloadId(pluginName,
						-1, context, pluginData.update);
				stateMachine
						.sendEvent(EventEnum.EVENT_DOWNLOADCOMPLETE.getValue());

			} else if (result.getStatus() == 16) {
				// download failed
				PluginUpgradeUtils.getInstance().updateDownloadId(pluginName,
						-1, context, pluginData.update);
				DownloadManager.getInstance(context).remove(downloadId);
				DownloadManager.getInstance(context).unregisterObserver(context, downloadId,
						this);
				PluginUpgradeUtils.getInstance().postDownLoadFialEvent(
						pluginName);
			} else {
				// The forced flag is read again on each progress callback rather than cached.
				PluginUpgradeUtils.getInstance().postOnDownloadOngoingEvent(
						pluginName, result,
						PluginUpgradeUtils.getInstance()
								.isConfigInfoForceUpdate(pluginName));
			}
		}

	};

	/**Checks the download state of the plugin.
	 * @param pluginName plugin name
	 * @param callback observer registered for a download that is still recorded
	 * @return 0 if the downloaded apk has the latest version; 1 if there is neither; 2 if an earlier download id exists*/
	private int queryDownloadState(String pluginName, DownloadManager.DownloadObserver callback) {

		// This is the Downloads path that ApkCopyHandlerAction copies from. A result of 0
		// therefore means the copy step will find this file.
		String plugindesPath = Environment
				.getExternalStorageDirectory()
				+ "/"
				+ Environment.DIRECTORY_DOWNLOADS +"/"+ pluginName + ".apk";
		int ret = 1;
		File pluginFile = new File(plugindesPath);
		PluginData checkData = PluginUpgradeUtils.getInstance()
				.getmUpdatePluginDatas().get(pluginName);
		// Example: with stored version "2.1" and an apk reporting "2.1" the result is 0. With an
		// apk reporting "2.0" and stored id 57, the observer is attached to 57 and the result is
		// 2. Without update data the defaults "0" and -1 apply.
		String latestVersion = "0";
		long downloadId = -1;

		if (checkData != null) {
			latestVersion = checkData.version;
			downloadId = checkData.pluginDownloadId;
		}
		// 判断是否存在本地版本文件
		if (pluginFile.exists()
				&& PluginUpgradeUtils.getInstance().equalsIgnoreCase(
						PluginUpgradeUtils.getVersionName(context,
								plugindesPath), latestVersion)) {
			ret = 0;
		} else if (downloadId > 0) {
			// 有下载id
			DownloadManager.getInstance(context).registerObserver(context, downloadId,
					callback);
			ret = 2;
		}
		return ret;
	}

	/**
	 * Result 2 needs nothing here: the observer attached in queryDownloadState later sends
	 * EVENT_DOWNLOADCOMPLETE or a failure event.
	 */
	private void dispatchDownloadResult() {
		int statusRet = queryDownloadState(pluginName, downloadListener);
		if (statusRet == 0) {
			// 存在pluginName.apk
			stateMachine
					.sendEvent(EventEnum.EVENT_DOWNLOADCOMPLETE.getValue());
		} else if (statusRet == 1) {
			// 不存在downloadId
			String path = pluginDir + pluginName + ".apk";
			// With no download at all, an apk already in the private plugins folder is loaded
			// directly, skipping the copy and load states.
			if (new File(path).exists()) {
				PluginManager.getInstance().createAndLoadPlugin(false, context, pluginName);
			} else {
				PluginUpgradeUtils.getInstance().postDownLoadFialEvent(
						pluginName);
			}
		}
	}

	/**
	 * Starts the download again when the recorded one reports status 4 and
	 * the network is available.
	 * 
	 * @param pluginName
	 */
	private void refreshDownload(String pluginName) {
		PluginData checkData = PluginUpgradeUtils.getInstance()
				.getmUpdatePluginDatas().get(pluginName);
		long downloadId = -1;

		if (checkData != null) {
			downloadId = checkData.pluginDownloadId;
		}
		// When there is no update data, the query is made for id -1.
		DownloadItem query = new DownloadItem(downloadId);
		DownloadManager.getInstance(context).query(query);
		if (query.getStatus() == 4
				&& NetworkUtils.isNetworkAvailable(context)) {
			// 删除老的downloadId中信息
			PluginUpgradeUtils.getInstance().updateDownloadId(pluginName,
					-1, context, checkData.update);
			DownloadManager.getInstance(context).remove(downloadId);
			DownloadManager.getInstance(context).unregisterObserver(context, downloadId,
					downloadListener);
			// The new download uses the same enqueue flags as the forced flow in
			// InitForceHandlerAction, and its id replaces the old one only if it is not -1.
			downloadId = DownloadManager.getInstance(context).enqueue(pluginName,
					checkData.url, false, false, false);
			DownloadManager.getInstance(context).registerObserver(context, downloadId,
					downloadListener);
			if (downloadId != -1) {
				PluginUpgradeUtils.getInstance().updateDownloadId(pluginName,
						downloadId, context, checkData.update);
			}
		}
	}

}
