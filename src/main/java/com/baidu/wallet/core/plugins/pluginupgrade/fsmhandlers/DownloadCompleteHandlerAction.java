/*
 * Adds no behaviour of its own: the constructor passes the context, plugin name and state machine
 * unchanged to ApkCopyHandlerAction, which does the work.
 */
package com.baidu.wallet.core.plugins.pluginupgrade.fsmhandlers;

import android.content.Context;

import com.baidu.apollon.fsm.StateMachine;

/**
 * Runs when a plugin download has finished: the downloaded apk is copied into the plugin folder
 * and the state machine moves on to loading it.
 */
public class DownloadCompleteHandlerAction extends ApkCopyHandlerAction {

    public DownloadCompleteHandlerAction(Context context, String pluginName, StateMachine stateMachine) {
        super(context, pluginName, stateMachine);
    }
}
