/*
 * On creation it starts the index screen and the reply screen built by MessageNavigator in one
 * startAll call, then finishes at once without setting a layout.
 */
package com.baidu.consult.usercenter.activity;

import android.os.Bundle;

import com.baidu.common.intent.IntentConfig;
import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.atom.IndexActivityConfig;
import com.baidu.iknow.core.support.MessageNavigator;

public class BeExpertResultActivity extends KsBaseActivity {
    // filled in by BeExpertResultActivityExtraInjector from the "type" extra
    int resultType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentManager.startAll(new IntentConfig[]{
                IndexActivityConfig.createConfig(this),
                MessageNavigator.createReplyConfig(this)});
        // Finishing inside onCreate takes this activity off the back stack, so pressing back from
        // the launched screens never returns here.
        finish();
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
