/*
 * Shows an expert's introduction as rich-text content. newInstance stores the UserDetail in the
 * arguments under the "user" key, onCreate reads it back, and onCreateView fills a LinearLayout
 * from its contentList. The arguments bundle is the only way the data reaches the fragment, so the
 * fragment must be created through newInstance for userDetail to be set.
 */
package com.baidu.consult.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.home.HomeResourceIds;
import com.baidu.iknow.common.rich.RichTextUtils;
import com.baidu.iknow.core.fragment.KsPageFragment;
import com.baidu.iknow.core.model.UserDetail;

public class ExpertBriefIntroFragment extends KsPageFragment {

    public static final String INPUT_EXPERT_DETAIL = "user";

    private LinearLayout introContainer;

    private UserDetail userDetail;

    /**
     * The UserDetail goes into the arguments as a Parcelable, which the framework restores when it
     * recreates the fragment through its no-argument constructor.
     */
    public static ExpertBriefIntroFragment newInstance(UserDetail user) {
        ExpertBriefIntroFragment fragment = new ExpertBriefIntroFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(INPUT_EXPERT_DETAIL, user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userDetail = bundle.getParcelable(INPUT_EXPERT_DETAIL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(HomeResourceIds.layout.fragment_expert_brief_intro, container,
                false);
        introContainer = (LinearLayout) view
                .findViewById(HomeResourceIds.id.expert_brief_intro_container);

        // The value passed on is twice the container's horizontal padding. For example, 16 px left
        // and 16 px right give (16 + 16) * 2 = 64.
        int containerPadding =
                (introContainer.getPaddingLeft() + introContainer.getPaddingRight()) * 2;
        RichTextUtils.fillContentLayout(introContainer, containerPadding, userDetail.contentList);
        return view;
    }

    @Override
    public String getTitle() {
        return "个人介绍";
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

}
