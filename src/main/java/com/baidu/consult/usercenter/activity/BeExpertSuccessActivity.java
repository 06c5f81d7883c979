/*
 * Shows a static submission-success screen: it sets the success layout and title and does nothing
 * more.
 */
package com.baidu.consult.usercenter.activity;

import android.os.Bundle;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.activity.KsTitleActivity;

/**
 * 申请专家成功
 */
public class BeExpertSuccessActivity extends KsTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R2.layout.fragment_submitsuccess);
        mTitleBar.setTitle("提交成功");
    }

    /**
     * Returning null means this screen registers no event handler and reacts to no events.
     */
    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
