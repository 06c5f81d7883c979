/*
 * Shows a page titled "个人介绍" (personal introduction) whose body is the rich content list of a
 * `UserDetail`. The content is rendered into a `LinearLayout` by `RichTextUtils`. `userDetail` is
 * assigned by `ExpertBriefActivityExtraInjector` from the "user" key.
 */
package com.baidu.consult.home.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.home.ResourceIds;
import com.baidu.iknow.common.rich.RichTextUtils;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.model.UserDetail;

public class ExpertBriefActivity extends KsTitleActivity {

    UserDetail userDetail;
    private LinearLayout introContainer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.layout.activity_expert_brief);

        mTitleBar.setTitle("个人介绍");
        introContainer = (LinearLayout)findViewById(ResourceIds.id.expert_brief_intro_container);
        // Sums the container's left and right padding, for example 16 + 16 gives 32. That sum is
        // passed to `fillContentLayout` together with the content list.
        int padding = introContainer.getPaddingLeft() + introContainer.getPaddingRight();

        RichTextUtils.fillContentLayout(introContainer, padding, userDetail.contentList);
    }

    @Override
    public EventHandler getEventHandler() {
        // This screen registers no event handler.
        return null;
    }
}
