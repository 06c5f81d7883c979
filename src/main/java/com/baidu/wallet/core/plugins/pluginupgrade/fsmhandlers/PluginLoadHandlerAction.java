/*
 * Ends an upgrade. For a forced update it creates and loads a missing plugin entry or reports
 * success on an existing one; otherwise it only clears the entry's update flag. It then resets the
 * plugin in PluginFacade and stores download id -1 with marker "0".
 */
package com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers;

import android.content.Context;

import com.baidu.apollon.fsm.StateMachine;
import com.baidu.wallet.core.plugins.pluginmanager.PluginEntry;
import com.baidu.wallet.core.plugins.pluginmanager.PluginFacade;
import com.baidu.wallet.core.plugins.pluginmanager.PluginManager;
import com.baidu.wallet.core.plugins.pluginupgrade.PluginUpgradeUtils;

public class PluginLoadHandlerAction implements StateMachine.HandlerAction{

	private final Context context;
	private final String pluginName;
	
	public PluginLoadHandlerAction(Context xcontext, String xpluginName) {
		this.context = xcontext;
		this.pluginName = xpluginName;
	}
	@Override
	public void execute() {
		checkAndLoad();
		
	}
	public void checkAndLoad(){
		// A forced update with no entry in the plugin map creates and loads it. An existing entry
		// only gets the success event and its update flag cleared.
		if(PluginUpgradeUtils.getInstance().isConfigInfoForceUpdate(pluginName)) {
			PluginEntry pe = PluginManager.getInstance().getPlugins().get(pluginName);
			if (pe == null) {
				PluginManager.getInstance().getPlugins().remove(pluginName);
				PluginManager.getInstance().createAndLoadPlugin(false, context, pluginName);
			} else {
				PluginUpgradeUtils.getInstance().postLoadSucessEvent(pluginName);
				pe.setNeedUpdate(false);
			}
		} else {
			PluginEntry pe = PluginManager.getInstance().getPlugins().get(pluginName);
			if(pe!=null){
				pe.setNeedUpdate(false);
			}
		}
		// Runs after both branches, so the reset and the id clearing happen whether or not a load
		// was started.
		PluginFacade.getInstance().resetPlugin(pluginName);
		// 清除需要更新标志和下载的id号
		PluginUpgradeUtils.getInstance().updateDownloadId(pluginName, -1, context, "0");
	}
}
