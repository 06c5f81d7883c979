/*
 * Shows one help section: title goes to the title bar, and subtitle and subcontent fill the two
 * text views of the layout. All three come from HelpSectionActivityExtraInjector, and a missing
 * value stays null.
 */
package com.baidu.consult.usercenter.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.usercenter.R;
import com.baidu.iknow.core.activity.KsTitleActivity;

public class HelpSectionActivity extends KsTitleActivity {

    String title;
    String subtitle;
    String subcontent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitleBar.setTitle(title);
        setContentView(R.layout.activity_helpsection);

        TextView stitle = (TextView) findViewById(R.id.help_title);
        TextView scontent = (TextView) findViewById(R.id.help_content);

        stitle.setText(subtitle);
        scontent.setText(subcontent);
    }

    @Override
    public EventHandler getEventHandler() {
        // No events are handled on this screen.
        return null;
    }
}
