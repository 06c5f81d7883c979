/*
 * Shows one expert's profile as a list under a title bar that starts transparent and fades in as
 * the list scrolls, with collect, share, ask and order actions. Values injected from the launch
 * parameters pick the load path: with both a detail and a topic list the presenter loads from them
 * and sharing is hidden, otherwise it loads by expertId. The presenter's data arrives in
 * onDataReceived, which enables the buttons and stores the latest expert and topics. On errors the
 * title bar is made opaque when nothing is listed. Event callbacks that navigate are ignored while
 * the paused flag set by onStop is on.
 */
package com.baidu.consult.home.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.NetworkHelper;
import com.baidu.common.launcher.ActivityLauncher;
import com.baidu.consult.home.R;
import com.baidu.consult.home.event.EventViewEvaluateDetail;
import com.baidu.consult.home.event.EventViewExpertDetailBrief;
import com.baidu.consult.home.event.EventViewTopicDetail;
import com.baidu.consult.home.fragment.EvaluateDetailFragment;
import com.baidu.consult.home.presenter.ExpertDetailPresenter;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.adapter.CommonItemAdapter;
import com.baidu.iknow.core.atom.AskExpertActivityConfig;
import com.baidu.iknow.core.atom.CreateOrderActivityConfig;
import com.baidu.iknow.core.atom.ExpertBriefActivityConfig;
import com.baidu.iknow.core.atom.TopicDetailActivityConfig;
import com.baidu.iknow.core.graphics.ColorLinearCalculate;
import com.baidu.iknow.core.graphics.TouchUtils;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.util.ShareUtils;
import com.baidu.iknow.core.util.StatusBarUtils;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.SingleChoiceDialog;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.location.BDLocation;
import com.baidu.net.NetResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 大咖详情
 */
public class ExpertDetailActivity extends KsTitleActivity implements View.OnClickListener {
    /**
     * These four fields are package-private so ExpertDetailActivityExtraInjector can fill them
     * from the launch parameters before onCreate reads them.
     */
    String expertId;
    UserDetail expertDetail;
    List<NewTopicBrief> topicList;
    boolean needShare;

    private LinearLayout actionContainer;
    private Button askNowBtn;
    private Button orderNowBtn;
    private FrameLayout collectBtn;
    private ImageView shareBtn;

    private ExpertDetailPresenter expertManager;
    /**
     * True between onStop and onStart. The event handler's navigation callbacks return early while
     * it is set.
     */
    private boolean paused;
    private ColorLinearCalculate colorCalculate;
    private FragmentManager fragmentManager;
    /**
     * Records which load path was taken, and is passed on when a topic detail is opened.
     */
    private boolean hasExpertData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_expertdetail);

        // 初始化recyclerview
        mCustomRecyclerView = (CustomRecyclerView) findViewById(R.id.recycleview);
        mCustomRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new CommonItemAdapter(this);
        mCustomRecyclerView.setAdapter(mAdapter);
        mCustomRecyclerView.setOnScrollListener(new ScrollAlphaListener());
        // The refresh indicator shows while the first load is pending.
        mCustomRecyclerView.setRefreshing(true);

        titleBarAboveContent();
        /* 渐变色utils */
        colorCalculate = new ColorLinearCalculate(getResources().getColor(R.color.ik_common_blue), Color.WHITE);

        mTitleBar.setTitle(R.string.expert_detail);
        mTitleBar.setColorLinearCalculate(colorCalculate);
        // Alpha 0 leaves the bar transparent over the header. ScrollAlphaListener raises it as the
        // list scrolls.
        mTitleBar.changeAlpha(0);

        // 收藏按钮
        collectBtn = (FrameLayout) findViewById(R.id.expert_collect);
        collectBtn.setOnTouchListener(TouchUtils.PRESS_LISTENER);
        collectBtn.setEnabled(false);
        collectBtn.setOnClickListener(this);

        // 角标转发
        shareBtn = mTitleBar.addRightImageBtn(R.drawable.share1, this);
        // mutate gives this button its own drawable state, so the color filter set below does not
        // also tint other uses of the same resource.
        Drawable shareIcon = getResources().getDrawable(R.drawable.share1).mutate();
        shareBtn.setImageDrawable(shareIcon);
        shareBtn.setOnTouchListener(TouchUtils.PRESS_LISTENER);
        // Matrix value 1 here matches title alpha 0, because the scroll listener always uses 1
        // minus the title alpha for the icon.
        ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(colorCalculate.getColorMatrix(1f));
        shareBtn.getDrawable().setColorFilter(cmcf);
        // Sharing stays disabled until onDataReceived enables it.
        shareBtn.setEnabled(false);

        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the bar is made taller by the status bar height, and top padding pushes
            // its contents below the status bar.
            mTitleBar.getLayoutParams().height = mRes.getDimensionPixelOffset(R.dimen.ds90)
                    + StatusBarUtils.getStatusBarHeight();
            mTitleBar.setPadding(0, StatusBarUtils.getStatusBarHeight(), 0, 0);
        }

        // 底部约见和提问
        actionContainer = (LinearLayout) findViewById(R.id.expert_action_container);

        askNowBtn = (Button) findViewById(R.id.ask_now);
        askNowBtn.setOnTouchListener(TouchUtils.PRESS_LISTENER);
        askNowBtn.setOnClickListener(this);

        orderNowBtn = (Button) findViewById(R.id.order_now);
        orderNowBtn.setOnTouchListener(TouchUtils.PRESS_LISTENER);
        orderNowBtn.setOnClickListener(this);
        // Ordering stays disabled until onDataReceived decides from the presenter whether the
        // expert is orderable.
        orderNowBtn.setEnabled(false);

        expertManager = new ExpertDetailPresenter(this);
        // Both values must be present. If only one was supplied, the id path is used and the
        // supplied value is overwritten later by onDataReceived.
        if (expertDetail != null && topicList != null) {
            hasExpertData = true;
            // When the detail and topics were supplied, the share icon is hidden.
            shareBtn.setVisibility(View.GONE);
            expertManager.loadExpertDetail(expertDetail, topicList);
        } else {
            hasExpertData = false;
            expertManager.loadExpertDetail(expertId);
        }

        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public EventHandler getEventHandler() {
        // A new handler bound to this activity is built on each call.
        return new MyEventHandler(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The share icon added to the title bar arrives here
        // through the title_image_btn branch.
        int vId = v.getId();
        if (vId == R.id.order_now) {
            // Checks run in a fixed order: orderability, then a().b(), then network, then topics.
            // The first one that fails stops the click.
            if (!expertManager.isOrderable()) {
                showToast("当前大咖不可预约");
                return;
            }

            // When a().b() returns false, b(this) is called with this activity and the click ends
            // without ordering.
            if (!AccountManager.a().b()) {
                AccountManager.a().b(this);
                return;
            }

            if (!NetworkHelper.isNetworkAvailable()) {
                showToast(R.string.network_unavailable);
                return;
            }

            // A null or empty topic list only shows the data-error toast.
            if (expertManager.getTopics() != null && !expertManager.getTopics().isEmpty()) {
                // With exactly one topic, its orderAble flag is checked here directly. With
                // several, the dialog offers only the orderable ones.
                if (expertManager.getTopics().size() == 1) {
                    NewTopicBrief topic = expertManager.getTopics().get(0);
                    if (topic != null) {
                        if (!topic.orderAble) {
                            showToast("当前话题不可约见");
                            return;
                        }

                        orderTopic(topic);
                    } else {
                        showToast("数据异常");
                        return;
                    }
                } else {
                    // The adapter filters the topics when it is constructed, so its positions
                    // index the filtered list.
                    final TopicSelectAdapter adapter = new TopicSelectAdapter();
                    SingleChoiceDialog.show(this, getString(R.string.select_order_topic),
                            adapter,
                            new SingleChoiceDialog.OnChoiceListener() {
                                @Override
                                public void onChoice(View v, int position) {
                                    // The position comes from the dialog and indexes
                                    // TopicSelectAdapter's filtered list, not getTopics().
                                    NewTopicBrief topicBrief = (NewTopicBrief) adapter
                                            .getItem(position);
                                    if (topicBrief == null) {
                                        showToast("数据异常");
                                    } else {
                                        orderTopic(topicBrief);
                                    }
                                }
                            });
                }
            } else {
                showToast("数据异常");
            }
        } else if (vId == R.id.expert_collect) {
            if (!AccountManager.a().b()) {
                AccountManager.a().b(this);
                return;
            }

            // The selected state mirrors the favor flag set in onDataReceived. The presenter
            // receives the view itself.
            if (collectBtn.isSelected()) {
                expertManager.cancelCollect(collectBtn);
            } else {
                expertManager.collect(collectBtn);
            }
        } else if (vId == R.id.title_image_btn) {
            // 转发
            if (expertDetail != null) {
                // Runs only once expertDetail is non-null, whether it came from the launch
                // parameters or from onDataReceived.
                ShareUtils.shareExpert(this, expertDetail, shareListener);
            }
        } else if (vId == R.id.ask_now) {
            if (!AccountManager.a().b()) {
                AccountManager.a().b(this);
                return;
            }

            if (!NetworkHelper.isNetworkAvailable()) {
                showToast(R.string.network_unavailable);
                return;
            }

            // Uses the presenter's expert rather than the expertDetail field.
            ActivityLauncher.start(AskExpertActivityConfig.createConfig(this,
                    expertManager.getExpert()));
        }
    }

    private void orderTopic(NewTopicBrief topic) {
        // 判断是否同城，不同城先弹出提示
        BDLocation locationInfo = com.baidu.consult.core.location.LocationHelper.getInstance().getLocation();
        UserDetail expert = expertManager.getExpert();
        if (locationInfo == null ||
                locationInfo.getCity() == null ||
                locationInfo.getCity().startsWith(expert.cityName)) {
            ActivityLauncher.start(CreateOrderActivityConfig.createConfig(mCtx, topic,
                    expert.couponLimit == 1));
        } else {
            com.baidu.consult.core.dialog.DifferentCityDialog.show(this, expert, topic);
        }
    }

    /**
     * Lists only orderable topics. selectedPosition comes from SingleChoiceDialog.ChoiceAdapter
     * and marks the highlighted row.
     */
    private class TopicSelectAdapter extends SingleChoiceDialog.ChoiceAdapter {
        private List<NewTopicBrief> selectableTopics;

        public TopicSelectAdapter() {
            selectableTopics = new ArrayList<>();

            for (NewTopicBrief topic : expertManager.getTopics()) {
                if (topic.orderAble) {
                    selectableTopics.add(topic);
                }
            }
        }

        @Override
        public int getCount() {
            return selectableTopics.size();
        }

        @Override
        public Object getItem(int position) {
            return selectableTopics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions within the filtered list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view is inflated only when there is none to reuse. Its child views are cached
            // in a TopicViewHolder stored as the tag, which the code below reads back.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.expertdetail_select_dialog_item, parent, false);
                TopicViewHolder holder = new TopicViewHolder();
                holder.container = convertView.findViewById(R.id.container);
                holder.titleView = (TextView) convertView.findViewById(R.id.topic_title);
                holder.priceView = (TextView) convertView.findViewById(R.id.topic_price);
                convertView.setTag(holder);
            }

            TopicViewHolder holder = (TopicViewHolder) convertView.getTag();
            NewTopicBrief topic = selectableTopics.get(position);
            holder.titleView.setText(topic.title);

            // The selected row gets the selected background and blue text. Every other row is
            // reset explicitly, because reused views may still carry the selected look.
            if (selectedPosition == position) {
                holder.container.setBackgroundResource(
                        R.drawable.custom_single_choice_dialog_item_bg_selected);
                holder.titleView.setTextColor(getResources().getColor(R.color.ik_common_blue));
                holder.priceView.setTextColor(getResources().getColor(R.color.ik_common_blue));
            } else {
                holder.container.setBackgroundResource(
                        R.drawable.white_corner_stroke_bg_normal2);
                holder.titleView.setTextColor(getResources().getColor(R.color.ik_common_font_paragraph_sub));
                holder.priceView.setTextColor(getResources().getColor(R.color.ik_common_font_paragraph_sub));
            }
            return convertView;
        }
    }

    private class TopicViewHolder {
        public View container;
        public TextView titleView;
        public TextView priceView;
    }

    @Override
    public void onDataError(NetResponse<? extends BaseModel> error) {
        super.onDataError(error);
        // With no items listed there is no header under the transparent bar, so the bar is shown
        // fully opaque.
        if (mAdapter.getItemCount() == 0) {
            mTitleBar.changeAlpha(1);
        }
    }

    @Override
    public void onNetWorkError(ErrorCode errCode) {
        super.onNetWorkError(errCode);
        if (mAdapter.getItemCount() == 0) {
            mTitleBar.changeAlpha(1);
        }
    }

    /**
     * Maps total vertical scroll to title-bar alpha. For example, with a headerHeight of 600 and
     * ds90 at 180, the range is 420: an offset of 210 gives alpha 0.5, and an offset of 500 is
     * clamped to 1.
     */
    private class ScrollAlphaListener extends RecyclerView.OnScrollListener {
        private int scrollOffset;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Keeps a running sum of dy. Only the derived alpha is clamped, so the offset itself
            // may grow past the range or go negative.
            scrollOffset += dy;
            int maxOffset = com.baidu.consult.home.adapter.ExpertHeaderCreator.headerHeight -
                    getResources().getDimensionPixelSize(R.dimen.ds90);
            float alpha = (float) scrollOffset / maxOffset;
            if (alpha < 0) {
                alpha = 0;
            } else if (alpha > 1) {
                alpha = 1;
            }
            mTitleBar.changeAlpha(alpha);

            ColorMatrixColorFilter pressCmcf = new ColorMatrixColorFilter(
                    colorCalculate.getColorMatrix(1 - alpha));
            shareBtn.getDrawable().setColorFilter(pressCmcf);
        }
    }

    /**
     * Runs each time the presenter has data. It hands the items to the base class, sets the
     * collect state from favor, enables sharing, styles the order button from the presenter's
     * orderability and stores the expert and topics that later share and ask actions use.
     */
    public void onDataReceived(List<com.baidu.iknow.core.adapter.CommonItem> data, boolean
            favor, UserDetail expert, List<NewTopicBrief> topics) {
        super.onDataReceived(data);

        collectBtn.setEnabled(true);
        if (favor) {
            collectBtn.setSelected(true);
        } else {
            collectBtn.setSelected(false);
        }

        shareBtn.setEnabled(true);

        // The enabled state set here is separate from the isOrderable check in onClick, which is
        // asked again on every click.
        if (expertManager.isOrderable()) {
            orderNowBtn.setText("立即约见");
            orderNowBtn.setEnabled(true);
            orderNowBtn.setBackgroundColor(0xff32a0e6);
        } else {
            orderNowBtn.setText("不可约见");
            orderNowBtn.setEnabled(false);
            orderNowBtn.setBackgroundColor(0xff9d9d9d);
        }

        // The same visibility rule runs again in onAccountRefresh.
        if (expertManager.shouldHideActions()) {
            actionContainer.setVisibility(View.GONE);
        } else {
            actionContainer.setVisibility(View.VISIBLE);
        }

        // This replaces any values supplied through the launch parameters.
        expertDetail = expert;
        topicList = topics;
    }

    /**
     * On success it shows a toast and logs a statistic. On failure it only logs.
     */
    private com.baidu.iknow.share.listener.ShareListener shareListener =
            new com.baidu.iknow.share.listener.ShareListener() {
        @Override
        public void onShareSuccess() {
            Toast.makeText(mCtx, "分享成功", Toast.LENGTH_SHORT).show();
            com.baidu.iknow.core.stat.StatisticsLogger.logShareSuccess();
        }

        @Override
        public void onShareFail() {
            com.baidu.iknow.core.stat.StatisticsLogger.logShareFail();
        }
    };

    /**
     * The three navigation callbacks are ignored while the activity is stopped. The account
     * refresh callback always runs.
     */
    private class MyEventHandler extends EventHandler implements
            EventViewEvaluateDetail, EventViewExpertDetailBrief, EventViewTopicDetail,
            EventAccountRefresh {

        public MyEventHandler(Context context) {
            super(context);
        }

        @Override
        public void onViewExpertDetailBrief(String url) {
            if (paused) {
                return;
            }

            ActivityLauncher.start(ExpertBriefActivityConfig.createConfig(mCtx,
                    expertManager.getExpert()));
        }

        @Override
        public void onViewEvaluateDetail(String expertId) {
            if (paused) {
                return;
            }

            EvaluateDetailFragment fragment = EvaluateDetailFragment
                    .createInstance(expertId);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The fragment is added over the whole content area. Putting it on the back stack
            // means Back removes it and returns to the profile.
            transaction.add(android.R.id.content, fragment);
            transaction.addToBackStack("evaluate");
            transaction.commitAllowingStateLoss();
        }

        @Override
        public void onViewTopicDetail(UserDetail expert, NewTopicBrief topic) {
            if (paused) {
                return;
            }

            ActivityLauncher.start(TopicDetailActivityConfig.createConfig(mCtx, expert,
                    topic, hasExpertData, needShare));
        }

        @Override
        public void onAccountRefresh(boolean hasChanged, boolean hasLoggedIn) {
            // The actions container's visibility is worked out again after an account refresh,
            // using the same presenter check as onDataReceived.
            if (expertManager.shouldHideActions()) {
                actionContainer.setVisibility(View.GONE);
            } else {
                actionContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        paused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        paused = true;
    }
}
