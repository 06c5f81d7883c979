/*
 * A screen with a single button that launches the index screen through IntentManager.
 */
package com.baidu.consult.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.common.event.EventHandler;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.R;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.atom.IndexActivityConfig;

/**
 * 引导页: shown by SplashActivity on the first start of a new version; its button goes on to the
 * main screen.
 */
public class GuideActivity extends KsBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_enter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(IndexActivityConfig.createConfig(GuideActivity.this));
                // Finishing takes this screen off the back stack, so pressing back on the index
                // screen does not return here.
                finish();
            }
        });
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
