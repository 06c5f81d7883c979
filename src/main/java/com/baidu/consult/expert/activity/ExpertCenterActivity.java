/*
 * Runs the expert's own center screen. It asks the presenter for the expert's detail and shows a
 * loading layout until either onExpertDetailReceive or onDataError hides it. On success it keeps
 * the received user info and topic list, adds a manager fragment built from them and reveals two
 * title-bar buttons. Those buttons use the fragment's current detail and topics where it has them,
 * otherwise the copies received here.
 */
package com.baidu.consult.expert.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.consult.expert.fragment.ExpertDetailManagerFragment;
import com.baidu.consult.expert.presenter.ExpertCenterPresenter;
import com.baidu.consult.usercenter.R;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.atom.OrderableActivityConfig;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.ExpertApplyInfoV2Data;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.net.NetResult;

import java.util.List;

/**
 * 大咖中心
 */
public class ExpertCenterActivity extends KsTitleActivity {
    private ExpertCenterPresenter expertPresenter;

    private LinearLayout loadingLayout;
    private TextView manageBtn;
    private TextView previewBtn;

    /**
     * Stays null until onExpertDetailReceive creates it, and both button listeners call into it
     * without a null check.
     */
    private ExpertDetailManagerFragment managerFragment;
    private FragmentManager fragmentManager;

    private UserDetail expertDetail;
    private List<NewTopicBrief> expertTopics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert_center);
        mTitleBar.setTitle("我是大咖");

        fragmentManager = getSupportFragmentManager();
        loadingLayout = (LinearLayout) findViewById(R.id.expert_manager_loading);

        expertPresenter = new ExpertCenterPresenter(this);
        // The request starts before the buttons exist, but they are hidden below before onCreate
        // returns.
        expertPresenter.requestExpertDetail();

        manageBtn = mTitleBar.addRightTextBtn("约见管理", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment's list wins when it is non-null. Otherwise the list received with
                // the detail is used.
                List<NewTopicBrief> orderableTopics = managerFragment.getTopicList();
                if (orderableTopics == null) {
                    orderableTopics = expertTopics;
                }

                IntentManager.launch(OrderableActivityConfig.createConfig(mCtx, orderableTopics));
            }
        });
        previewBtn = mTitleBar.addRightTextBtn("预览", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detail and topics fall back separately, so the preview can pair the fragment's
                // detail with the received topics, or the reverse.
                UserDetail userDetail = managerFragment.getExpertDetail();
                if (userDetail == null) {
                    userDetail = expertDetail;
                }

                List<NewTopicBrief> topics = managerFragment.getTopicList();
                if (topics == null) {
                    topics = expertTopics;
                }

                IntentManager.launch(ExpertDetailActivityConfig.createPreviewConfig(mCtx, userDetail,
                        topics, true));
            }
        });

        // Both buttons stay hidden until onExpertDetailReceive has created managerFragment, so no
        // click can reach it while it is null.
        manageBtn.setVisibility(View.GONE);
        previewBtn.setVisibility(View.GONE);
    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> response) {
        super.onDataError(response);
        // On error only the loading layout goes away. The buttons stay hidden and no fragment is
        // added.
        loadingLayout.setVisibility(View.GONE);
    }

    public void onExpertDetailReceive(ExpertApplyInfoV2Data expertApplyInfoV2Data) {
        loadingLayout.setVisibility(View.GONE);
        previewBtn.setVisibility(View.VISIBLE);
        manageBtn.setVisibility(View.VISIBLE);

        expertDetail = expertApplyInfoV2Data.userInfo;
        expertTopics = expertApplyInfoV2Data.topicList;
        // The fragment is built from the same objects kept in expertDetail and expertTopics, which
        // the button listeners fall back to.
        managerFragment = ExpertDetailManagerFragment.newInstance(expertDetail, expertTopics);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.expert_manager_fragment, managerFragment);
        // commitAllowingStateLoss lets the transaction go through even if the response arrives
        // after the activity's state was saved, at the cost of the add being lost on a restore.
        transaction.commitAllowingStateLoss();
    }

    public UserDetail getExpertDetail() {
        return expertDetail;
    }

    public List<NewTopicBrief> getExpertTopics() {
        return expertTopics;
    }

    /**
     * Always false for this screen.
     */
    public boolean isExpertApply() {
        return false;
    }
}
