/*
 * Lets the user pick an application type and then opens the expert application screen with that
 * type. Each of the two buttons takes the result of copy() on the signed-in account's UserDetail,
 * sets userType on it, launches ExpertApplyActivityConfig with it and finishes.
 */
package com.baidu.consult.expert.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.common.event.EventHandler;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.ExpertApplyActivityConfig;
import com.baidu.iknow.core.model.UserDetail;

public class ExpertApplySelectTypeActivity extends KsTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_expert_apply_select_type);

        mTitleBar.setTitle(R2.string.title_expert_apply_select_type);

        findViewById(R2.id.expert_apply_personal_type).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The change is made on what copy() returns rather than on the object
                        // returned by getUserDetail(); this button sends userType 1.
                        UserDetail user = AccountManager.getInstance().getUserDetail().copy();
                        user.userType = 1;
                        IntentManager.launch(ExpertApplyActivityConfig.createConfig(mCtx, user));
                        // Finishing after the launch takes this picker off the back stack, so
                        // pressing back from the application screen does not return here.
                        finish();
                    }
                });
        findViewById(R2.id.expert_apply_company_type).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserDetail user = AccountManager.getInstance().getUserDetail().copy();
                        // This button follows the same path as the other one, but sends userType
                        // 2.
                        user.userType = 2;
                        IntentManager.launch(ExpertApplyActivityConfig.createConfig(mCtx, user));
                        finish();
                    }
                });
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
