/*
 * Shows one expert's profile, either from an expert and topic list handed in before launch or from
 * data the presenter loads by expertId. A loading panel stays up until the presenter calls back
 * `onExpertDetailLoad` or `onLoadExpertDetailFail`. The app bar's scroll offset drives the title
 * bar's opacity and the share icon's tint. After the header has been laid out once, a tab pager of
 * question, topic, article and video pages is built from that data. The ask and order buttons
 * check login and network first, and ordering also checks topic and city before it opens the order
 * flow. An event handler opens the evaluation detail page for this same expert.
 */
package com.baidu.consult.user.activity;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.RecyclerItemLayout;
import com.baidu.consult.core.location.LocationManager2;
import com.baidu.consult.core.util.DialogUtils;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.home.R;
import com.baidu.consult.home.event.EventViewEvaluateDetail;
import com.baidu.consult.home.fragment.EvaluateDetailFragment;
import com.baidu.consult.user.fragment.ExpertDetailArticleFragment;
import com.baidu.consult.user.fragment.ExpertDetailQuestionFragment;
import com.baidu.consult.user.fragment.ExpertDetailTopicFragment;
import com.baidu.consult.user.fragment.ExpertDetailVideoFragment;
import com.baidu.consult.user.presenter.ExpertDetailPresenter;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.AskExpertActivityConfig;
import com.baidu.iknow.core.atom.CreateOrderActivityConfig;
import com.baidu.iknow.core.event.EventExpertView;
import com.baidu.iknow.core.fragment.KsPageFragment;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.CommentIntegrate;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.QuestionInfoBrief;
import com.baidu.iknow.core.model.UserDetail;
import com.baidu.iknow.core.support.ColorLinearCalculator;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.util.ScreenUtils;
import com.baidu.iknow.core.util.ShareHelper;
import com.baidu.iknow.core.widget.SingleChoiceDialog;
import com.baidu.iknow.share.ShareManager;
import com.baidu.iknow.yap.core.EventBindingLocator;
import com.baidu.location.BDLocation;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;
import me.henrytao.smoothappbarlayout.base.ObservableFragment;
import me.henrytao.smoothappbarlayout.base.ObservablePagerAdapter;

public class ExpertDetailActivity extends KsTitleActivity {

    /**
     * Used to load data, to add or cancel a favour, as the page fragments' argument, and to match
     * evaluate-detail events; it is overwritten with `expert.userId` when an expert and topics
     * were supplied.
     */
    String expertId;

    /**
     * When `expert` and `topics` are both non-null in `onCreate`, they are shown without a network
     * load; otherwise `onExpertDetailLoad` fills them.
     */
    UserDetail expert;
    List<NewTopicBrief> topics;
    /**
     * Written by the injector; not read anywhere in this class.
     */
    boolean needShare;

    private ColorLinearCalculator colorCalculator;
    private ViewGroup loadingContainer;
    private ProgressBar loadingProgress;
    private ImageView loadingFailIcon;
    private TextView loadingMessage;
    private ViewGroup contentContainer;
    private RecyclerItemLayout expertInfoContainer;
    private ViewGroup actionContainer;
    private FrameLayout collectView;
    private Button askNowButton;
    private Button orderNowButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ImageView shareButton;
    private ExpertPagerAdapter pagerAdapter;
    private ExpertDetailPresenter presenter;
    private List<CommentIntegrate> comments;
    private List<QuestionInfoBrief> questions;
    private SmoothAppBarLayout appBarLayout;
    /**
     * Source-page code passed to the ask and order screens; it defaults to 101.
     */
    int fromPage = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_expert_detail);

        // Xiaomi devices on Android M and above: adjust the status bar mode
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ObjectUtils.safeEquals(Build.MANUFACTURER,
                                                                                     "Xiaomi")) {
            ScreenUtils.setStatusBarDarkMode(this, false);
        }

        // An incoming code of 100 is folded into 101 before any screen is launched with it.
        if (fromPage == 100) {
            fromPage = 101;
        }

        mTitleBar.setTitle(R.string.expert_detail);
        // The title bar is drawn over the content, so the header shows through while its opacity
        // is 0.
        titleBarAboveContent();

        ColorLinearCalculator titleCalculator =
                new ColorLinearCalculator(ResourceUtils.getColor(this, R.color.general_color_1),
                                          ResourceUtils.getColor(this, R.color.general_color_3));
        mTitleBar.setColorLinearCalculate(titleCalculator);
        // Starts fully transparent; the offset listener raises it to 1 as the app bar collapses.
        mTitleBar.changeAlpha(0.0f);

        // On API 23 and above the title bar grows by the status bar height and is padded by it, so
        // its contents sit below the status bar; with a 72px status bar, height is ds90 + 72.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mTitleBar.getLayoutParams().height = mRes.getDimensionPixelOffset(R.dimen.ds90) + ScreenUtils.getStatusBarHeight();
            mTitleBar.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }

        // Clicking share calls `finishLoading`, which shares only once an expert is present.
        shareButton = mTitleBar.addRightImageBtn(R.drawable.share1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishLoading();
            }
        });

        // `mutate` gives this icon its own drawable state, so the colour filters set below change
        // only this icon.
        Drawable drawable = this.getResources().getDrawable(R.drawable.share1).mutate();
        shareButton.setImageDrawable(drawable);
        shareButton.setOnTouchListener(TouchAlphaListener.INSTANCE);

        colorCalculator = new ColorLinearCalculator(
                getResources().getColor(R.color.ik_common_blue),
                0xFFFFFFFF);
        // Fraction 1.0 is what the offset listener passes at alpha 0, so the icon starts tinted
        // for a fully expanded bar.
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorCalculator.calculate(1.0f));
        shareButton.getDrawable().setColorFilter(filter);

        tabLayout = (TabLayout) this.findViewById(R.id.tab_layout);
        viewPager = (ViewPager) this.findViewById(R.id.view_pager);

        appBarLayout = (SmoothAppBarLayout) findViewById(R.id.smooth_app_bar);
        // The collapsed bar keeps 90dp plus the status bar, enough to show the title bar.
        appBarLayout.setMinimumHeight(AppEnvironment.dpToPx(90.0f) + ScreenUtils.getStatusBarHeight());
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when expanded and grows negative as the bar collapses; alpha is
                // -offset / 45dp, capped at 1. At a density of 2, 45dp is 90px, so an offset of
                // -45 gives 0.5 and -120 gives 1.0.
                int maxOffset = AppEnvironment.dpToPx(45.0f);
                float alpha;
                if (-verticalOffset < maxOffset) {
                    alpha = (float) (-verticalOffset * 1.0 / maxOffset);
                } else {
                    alpha = 1.0f;
                }

                // For that manufacturer on API 23+, status bar icons switch to dark mode once the
                // title bar is at least half opaque, and back below that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ObjectUtils.safeEquals(Build.MANUFACTURER,
                                                                                             "Xiaomi")) {
                    if (alpha >= 0.5f) {
                        ScreenUtils.setStatusBarDarkMode(ExpertDetailActivity.this, true);
                    } else {
                        ScreenUtils.setStatusBarDarkMode(ExpertDetailActivity.this, false);
                    }
                }

                // The tint uses 1 - alpha, so the share icon moves the opposite way to the title
                // bar's opacity.
                shareButton.getDrawable()
                        .setColorFilter(
                                new ColorMatrixColorFilter(colorCalculator.calculate(1.0f - alpha)));
                mTitleBar.changeAlpha(alpha);
            }
        });

        setupView();

        presenter = new ExpertDetailPresenter(this);
        // With supplied data the share button is hidden and the presenter shows it at once;
        // otherwise the loading panel stays until a load callback arrives.
        if (expert != null && topics != null) {
            expertId = expert.userId;

            shareButton.setVisibility(View.GONE);
            presenter.showExpertDetail(expert, topics);
        } else {
            presenter.loadDetail(expertId);
        }
    }

    /**
     * Does nothing until an expert is present, so a share click before data arrives is ignored.
     */
    private void finishLoading() {
        if (expert != null) {
            ShareHelper.shareExpert(this, expert, shareListener);
        }
    }

    /**
     * Binds views and wires the retry, collect, order and ask clicks; it leaves the loading panel
     * visible with the fail icon hidden.
     */
    public void setupView() {
        loadingContainer = (ViewGroup) this.findViewById(R.id.expert_detail_loading_container);
        loadingProgress = (ProgressBar) this.findViewById(R.id.expert_detail_loading_progress);
        loadingFailIcon = (ImageView) this.findViewById(R.id.expert_detail_loading_fail);
        loadingMessage = (TextView) this.findViewById(R.id.expert_detail_loading_message);
        // Retry puts the loading panel back into its progress state and reloads the same
        // `expertId`; a second failure shows the icon again.
        loadingFailIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingFailIcon.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                loadingMessage.setText("加载大咖详情数据中...");
                presenter.loadDetail(expertId);
            }
        });
        loadingFailIcon.setVisibility(View.GONE);
        loadingContainer.setVisibility(View.VISIBLE);

        contentContainer = (ViewGroup) this.findViewById(R.id.expert_detail_content_container);
        expertInfoContainer = (RecyclerItemLayout) this.findViewById(R.id.expert_info_container);
        actionContainer = (ViewGroup) this.findViewById(R.id.expert_action_container);
        askNowButton = (Button) this.findViewById(R.id.ask_now);
        orderNowButton = (Button) this.findViewById(R.id.order_now);
        collectView = (FrameLayout) this.findViewById(R.id.expert_collect);
        // The collect toggle reads the current selection to choose add or cancel, updates
        // `favorNum` and the selection before calling the presenter, then redraws the header to
        // show the new count.
        collectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collectView.isSelected()) {
                    expert.favorNum--;
                    collectView.setSelected(false);
                    presenter.cancelFavor(expertId);
                } else {
                    expert.favorNum++;
                    collectView.setSelected(true);
                    presenter.addFavor(expertId);
                }
                expertInfoContainer.updateViewStatus();
            }
        });
        orderNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderExpert();
            }
        });
        askNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askExpert();
            }
        });
    }

    /**
     * Checks run in this order: the expert is orderable, the user is logged in (otherwise the
     * account refresh is started and it stops), then network; after that a topic is chosen.
     */
    private void orderExpert() {
        if (!expert.orderAble) {
            showToast("当前大咖不可预约");
            return;
        }

        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().refreshAccount(this);
            return;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            showToast(R.string.network_unavailable);
            return;
        }

        // A single topic is used directly after its own orderable check; any other count opens a
        // chooser. Zero topics cannot reach here from the button, because it is hidden then.
        if (topics.size() == 1) {
            NewTopicBrief topic = topics.get(0);
            if (topic != null) {
                if (!topic.orderAble) {
                    showToast("当前话题不可约见");
                    return;
                }
                createOrder(topic);
            } else {
                showToast("数据异常");
            }
        } else {
            // The chooser lists only orderable topics, so `which` indexes that filtered list and
            // `getItem` maps it back to the topic.
            final TopicSelectAdapter adapter = new TopicSelectAdapter();
            SingleChoiceDialog.show(this,
                    getString(R.string.select_order_topic),
                    adapter,
                    new SingleChoiceDialog.OnChoiceListener() {
                        @Override
                        public void onChoice(View view, int which) {
                            NewTopicBrief topic = (NewTopicBrief) adapter.getItem(which);
                            if (topic == null) {
                                showToast("数据异常");
                            } else {
                                createOrder(topic);
                            }
                        }
                    });
        }
    }

    /**
     * Uses the same login and network gates as ordering, with no orderable check, then opens the
     * ask screen with `fromPage`.
     */
    private void askExpert() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().refreshAccount(this);
            return;
        }

        if (!NetworkUtils2.isNetworkConnected()) {
            showToast(R.string.network_unavailable);
            return;
        }

        AskExpertActivityConfig config =
                AskExpertActivityConfig.createConfig(ExpertDetailActivity.this, expert, 1);
        config.getIntent().putExtra(AskExpertActivityConfig.INPUT_FROM_PAGE, fromPage);
        IntentManager.launch(config);
    }

    /**
     * Goes straight to order creation when there is no location or city, or when the current city
     * starts with the expert's city (for example "Shanghai City" and "Shanghai"); otherwise a
     * dialog takes over. The coupon flag is true only when `couponLimit` is 1.
     */
    private void createOrder(NewTopicBrief topic) {
        BDLocation location = LocationManager2.getInstance().getLocation();
        if (location == null || location.getCity() == null || location.getCity().startsWith(expert.cityName)) {
            IntentManager.launch(CreateOrderActivityConfig.createConfig(
                    mCtx, topic, fromPage, expert.couponLimit == 1));
        } else {
            DialogUtils.showCreateOrderDialog(this, expert, topic, fromPage);
        }
    }

    /**
     * On success it shows a toast and logs two statistics; on failure it logs one.
     */
    private ShareManager.ShareListener shareListener = new ShareManager.ShareListener() {
        @Override
        public void onShareComplete() {
            Toast.makeText(mCtx, "分享成功", Toast.LENGTH_SHORT).show();
            StatLog.reportEvent("logShareClick", "shareType", "expert_detail");
            StatLog.logExpertShareSuccess();
        }

        @Override
        public void onShareFail() {
            StatLog.logExpertShareFail();
        }
    };

    /**
     * Presenter callback: the base class handles the result through `onDataError`, then the
     * loading panel switches to the tappable fail icon.
     */
    public void onLoadExpertDetailFail(NetResult<? extends BaseModel> result) {
        onDataError(result);

        loadingProgress.setVisibility(View.GONE);
        loadingFailIcon.setVisibility(View.VISIBLE);
        loadingMessage.setText("加载数据失败，请稍后重试...");
    }

    @Override
    public EventHandler getEventHandler() {
        // A new handler instance is returned on every call.
        return new InnerHandler(this);
    }

    /**
     * Presenter callback: stores the data, broadcasts the view event, sets up the buttons, swaps
     * the loading panel for the content, puts off pager creation to layout time, then fills the
     * header.
     */
    public void onExpertDetailLoad(UserDetail expert, List<NewTopicBrief> topics, List<CommentIntegrate>
            comments, List<QuestionInfoBrief> questions) {

        this.expert = expert;
        this.topics = topics;
        this.comments = comments;
        this.questions = questions;

        EventBindingLocator.getNotifyAll(EventExpertView.class).onExpertView(expert, topics);

        // Orderability sets the order button's label, enabled state and colour; an empty topic
        // list then hides the button whatever its state.
        if (this.expert.orderAble) {
            orderNowButton.setText("立即约见");
            orderNowButton.setEnabled(true);
            orderNowButton.setBackgroundColor(0xFF32A0E6);
        } else {
            orderNowButton.setText("不可约见");
            orderNowButton.setEnabled(false);
            orderNowButton.setBackgroundColor(0xFF9D9D9D);
        }

        if (this.topics.size() == 0) {
            orderNowButton.setVisibility(View.GONE);
        } else {
            orderNowButton.setVisibility(View.VISIBLE);
        }

        UserDetail user = AccountManager.getInstance().getUserDetail();
        // When the logged-in user is this expert, the ask and order bar is hidden.
        if (user != null && ObjectUtils.safeEquals(user.userId, this.expert.userId)) {
            actionContainer.setVisibility(View.GONE);
        } else {
            actionContainer.setVisibility(View.VISIBLE);
        }

        contentContainer.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.GONE);

        // The listener is registered before `addItems`, so the header's height is known by the
        // time it runs. The null check on `pagerAdapter` ensures the pager is built once, even on
        // versions where the listener is not removed.
        expertInfoContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (pagerAdapter == null) {
                            // Each page gets header height plus tab height as its minimum height.
                            final int minHeight =
                                    expertInfoContainer.getMeasuredHeight() + tabLayout.getMeasuredHeight();
                            // Tabs are questions, topics (only when non-empty), articles and
                            // videos, so 3 or 4 pages; an off-screen limit of 4 keeps them all
                            // alive.
                            List<KsPageFragment> fragments = new ArrayList<KsPageFragment>();
                            fragments.add(ExpertDetailQuestionFragment.newInstance(minHeight, expertId));

                            if (!ExpertDetailActivity.this.topics.isEmpty()) {
                                fragments.add(
                                        ExpertDetailTopicFragment.newInstance(
                                                minHeight,
                                                ExpertDetailActivity.this.topics));
                            }

                            fragments.add(ExpertDetailArticleFragment.newInstance(minHeight, expertId));
                            fragments.add(ExpertDetailVideoFragment.newInstance(minHeight, expertId));
                            pagerAdapter = new ExpertPagerAdapter(getSupportFragmentManager(), fragments);
                            viewPager.setAdapter(pagerAdapter);
                            viewPager.setOffscreenPageLimit(4);

                            tabLayout.setupWithViewPager(viewPager);

                            // With no questions but some topics, the pager opens on the topic tab
                            // at index 1.
                            if (ExpertDetailActivity.this.questions.isEmpty()
                                    && !ExpertDetailActivity.this.topics.isEmpty()) {
                                viewPager.setCurrentItem(1);
                            }

                            if (Build.VERSION.SDK_INT >= 16) {
                                expertInfoContainer
                                        .getViewTreeObserver()
                                        .removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
                });
        expertInfoContainer.addItems(this.presenter.buildDetailItems(expert, topics, comments));
    }

    /**
     * Takes a snapshot of the orderable topics when it is built; the inherited `selectedPosition`
     * drives which row is highlighted.
     */
    private class TopicSelectAdapter extends SingleChoiceDialog.ChoiceAdapter {

        private List<NewTopicBrief> orderableTopics;

        public TopicSelectAdapter() {
            this.orderableTopics = new ArrayList<NewTopicBrief>();
            for (NewTopicBrief topic : topics) {
                if (topic.orderAble) {
                    this.orderableTopics.add(topic);
                }
            }
        }

        @Override
        public int getCount() {
            return orderableTopics.size();
        }

        @Override
        public Object getItem(int position) {
            return orderableTopics.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the view holder stored in the tag, and each one is restyled as
         * selected or normal.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView =
                        getLayoutInflater().inflate(R.layout.expertdetail_select_dialog_item, parent, false);

                TopicViewHolder holder = new TopicViewHolder();
                holder.container = convertView.findViewById(R.id.container);
                holder.titleView = (TextView) convertView.findViewById(R.id.topic_title);
                holder.priceView = (TextView) convertView.findViewById(R.id.topic_price);
                convertView.setTag(holder);
            }

            TopicViewHolder holder = (TopicViewHolder) convertView.getTag();
            NewTopicBrief viewData = orderableTopics.get(position);

            holder.titleView.setText(viewData.title);
            if (selectedPosition == position) {
                holder.container.setBackgroundResource(R.drawable.custom_single_choice_dialog_item_bg_selected);
                holder.titleView.setTextColor(getResources().getColor(R.color.ik_common_blue));
                holder.priceView.setTextColor(getResources().getColor(R.color.ik_common_blue));
            } else {
                holder.container.setBackgroundResource(R.drawable.white_corner_stroke_bg_normal2);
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

    /**
     * Serves a fixed list of fragments and takes tab titles from them. `getObservableFragment`
     * lets the smooth app bar find each page's fragment; the cast throws if a page is not an
     * `ObservableFragment`.
     */
    private static class ExpertPagerAdapter extends FragmentPagerAdapter implements ObservablePagerAdapter {

        private List<KsPageFragment> fragments;

        public ExpertPagerAdapter(FragmentManager fm, List<KsPageFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return fragments.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public ObservableFragment getObservableFragment(int i) {
            return (ObservableFragment) fragments.get(i);
        }
    }

    /**
     * Presenter callback that sets the collect state; the collect click reads this selection to
     * decide between add and cancel.
     */
    public void onExpertCollectStatus(boolean collectStatus) {
        collectView.setSelected(collectStatus);
    }

    /**
     * Reacts only to events whose userId equals `expertId`. It adds the evaluation fragment over
     * the content with an "evaluate" back-stack entry, so Back removes it, and
     * `commitAllowingStateLoss` avoids an exception after the state is saved.
     */
    private class InnerHandler extends EventHandler implements EventViewEvaluateDetail {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onViewEvaluateDetail(String userId) {
            if(ObjectUtils.safeEquals(userId, expertId)) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment fragment = EvaluateDetailFragment.createInstance(userId);
                transaction.add(android.R.id.content, fragment);
                transaction.addToBackStack("evaluate");
                transaction.commitAllowingStateLoss();
            }
        }
    }
}
