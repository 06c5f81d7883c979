/*
 * Loads the plugin through PluginManager when the state machine runs this action, passing false as
 * the last flag where the other actions here pass true. The state machine argument is not kept.
 */
package com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers;

import android.content.Context;

import com.baidu.apollon.fsm.StateMachine;
import com.baidu.wallet.core.plugins.pluginmanager.PluginManager;

public class PluginInstallHandlerAction implements StateMachine.HandlerAction{

	private String pluginName;
	private Context context;
	public PluginInstallHandlerAction(Context mContext, String pluginName,StateMachine stateMachine){
		this.context = mContext;
		this.pluginName = pluginName;
		
	}
	@Override
	public void execute() {
		PluginManager.getInstance().loadPluginIfNeeded(false, context, pluginName, false);
	}

}
