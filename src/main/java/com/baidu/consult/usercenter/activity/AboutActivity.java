/*
 * Shows the about page: sets the title bar, inflates the layout, and fills the app-name text view
 * with the app_version_name string formatted with the current version name. It returns no event
 * handler.
 */
package com.baidu.consult.usercenter.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.activity.KsTitleActivity;

/**
 * 关于问咖界面
 */
public class AboutActivity extends KsTitleActivity {
    private TextView versionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.setTitle("关于问咖");

        setContentView(R2.layout.activity_about);

        versionText = (TextView) findViewById(R2.id.app_name_tv);
        versionText.setText(getString(R2.string.app_version_name, AppEnvironment.getVersionName()));
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
