package com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers;

import android.content.Context;
import android.os.Environment;

import com.baidu.apollon.fsm.StateMachine;
import com.baidu.apollon.utils.FileCopyUtils;
import com.baidu.wallet.core.plugins.pluginmanager.PluginFacade;
import com.baidu.wallet.core.plugins.pluginmanager.PluginManager;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeUtils;

import java.io.File;
import java.io.IOException;

public class ApkCopyHandlerAction implements StateMachine.HandlerAction{
	
	public final String TAG = ApkCopyHandlerAction.class.getSimpleName();
	private Context context;
	private String pluginName;
	private String pluginDir = "";
	protected StateMachine stateMachine;
	
	
	public ApkCopyHandlerAction(Context context, String pluginName,StateMachine stateMachine){
		this.context = context;
		this.pluginDir = context.getFilesDir() + "/"+"plugins/";  //data/data/package/files/plugins/
		this.pluginName = pluginName;
		this.stateMachine = stateMachine;
		this.context = context;
	}
	
	@Override
	public void execute() {
		if (copyApkFromDownloads(pluginName)) {
			stateMachine.sendEvent(EventEnum.EVENT_LOAD.getValue());
		} else {
			// a copy that failed ends as a failed download: the state machine starts over
			PluginFacade.getInstance().resetPlugin(pluginName);
			PluginUpgradeUtils.getInstance().postDownLoadFialEvent(pluginName);
		}
	}
	
	/** @return false when the download could not be copied into the plugin folder */
	private boolean copyApkFromDownloads(String pluginName) {
		// 插件的路径
		String destPath = pluginDir+ pluginName + ".apk";
		String srcpath = Environment.getExternalStorageDirectory() + "/"
				+ Environment.DIRECTORY_DOWNLOADS + "/" + pluginName + ".apk";
		// an installed plugin is only replaced by a download signed like it
		if (new File(destPath).exists() && !PluginUpdateHandler.hasSameSignature(context, srcpath, destPath)) {
			new File(srcpath).delete();
			return true;
		}
		// 先删除原有插件
		PluginManager.deletePlugin(context, pluginName);
		File pluginFolder = new File(pluginDir);
		if (!pluginFolder.exists()) {
			pluginFolder.mkdirs();
		}
		try {
			FileCopyUtils.copy(new File(srcpath), new File(destPath));
		} catch (IOException e) {
			e.printStackTrace();
			// a partly written apk would count as an installed plugin
			new File(destPath).delete();
			return false;
		} finally {
			new File(srcpath).delete();
		}
		return true;
	}
	
	

}
