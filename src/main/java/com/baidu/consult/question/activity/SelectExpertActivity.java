/*
 * Shows experts in tabs, one per section from AppInfoManager, with the first tab holding suggested
 * experts, and lets the user select at most one expert to ask. onCreate loads the sections before
 * finishLoading builds the pager, because the pager adapter sizes its fragment array from them.
 * Selections from any tab arrive through InnerHandler, which keeps selectedCheckBox, selectedItem
 * and selectedExpert in step, recolors the ask button, pushes the choice into the tab fragments
 * and sets askType. The ask button then resubmits the question when edit is set and otherwise pays
 * and asks. jumpToQuestion opens the question's detail screen, notifies EventAskFinish listeners
 * and closes this screen.
 */
package com.baidu.consult.question.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.UserSelectItem;
import com.baidu.consult.question.event.EventAskFinish;
import com.baidu.consult.question.event.EventExpertSelect;
import com.baidu.consult.question.event.EventSearchExpert;
import com.baidu.consult.question.fragment.SelectExpertListFragment;
import com.baidu.consult.question.presenter.SelectExpertPresenter;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.QuestionDetailActivityConfig;
import com.baidu.iknow.core.atom.SearchExpertActivityConfig;
import com.baidu.iknow.core.model.CouponBrief;
import com.baidu.iknow.core.model.SectionInfo;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.List;

/**
 * @ClassName: SelectExpertActivity
 * @Description: 选择专家activity
 */
public class SelectExpertActivity extends KsTitleActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ExpertPagerAdapter pagerAdapter;
    /**
     * Index of the tab last reported by onPageSelected. It starts at 0, the suggestion tab.
     */
    private int currentPage = 0;
    private List<SectionInfo> sections;
    /**
     * Sent with payAndAsk. The handler sets it to 2, 3 or 5 depending on where the expert was
     * picked; it stays 0 until then.
     */
    private int askType;
    private CheckBox selectedCheckBox;
    private UserSelectItem selectedItem;
    private TextView askButton;
    private SelectExpertPresenter askPresenter;
    private FrameLayout couponLayout;
    private TextView couponPriceText;
    private TextView paidPriceText;

    /**
     * Fields without modifiers are filled by SelectExpertActivityExtraInjector. selectedExpert
     * also tracks the current choice and is what the ask button submits.
     */
    UserBrief selectedExpert;

    String questionId;

    String content;

    CouponBrief coupon;

    List<UserBrief> suggestExperts;

    boolean edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_expert);
        askPresenter = new SelectExpertPresenter(this);
        mTitleBar.setTitle("选择大咖");
        mTitleBar.addRightImageBtn(R.drawable.ic_expert_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes an empty id when nothing is selected, so the search screen always
                // receives a non-null expertId.
                String expertId = selectedExpert != null ? selectedExpert.userId : "";
                IntentManager.launch(SearchExpertActivityConfig.createConfig(mCtx, expertId, questionId));
            }
        });
        // Must be assigned before finishLoading, because ExpertPagerAdapter's field initializer
        // calls sections.size().
        sections = AppInfoManager.getInstance().getSectionList();
        finishLoading();
    }

    private void finishLoading() {

        askButton = (TextView) findViewById(R.id.tv_ask_expert);
        couponLayout = (FrameLayout) findViewById(R.id.question_coupon_fl);
        couponPriceText = (TextView) findViewById(R.id.ask_coupon_bar_price_tv);
        paidPriceText = (TextView) findViewById(R.id.ask_paid_price_tv);

        // In edit mode the coupon bar is hidden and no price is shown. The click handler then uses
        // submitQuestion rather than payAndAsk.
        if (edit) {
            askButton.setText("继续提问");
            couponLayout.setVisibility(View.GONE);
        } else {
            // The price is divided by 100 with integer division, so a value of 1990 is shown as 19
            // and any remainder is dropped.
            int totalPrice = AppInfoManager.getInstance().getQuestionPrice();
            if (coupon == null) {
                couponLayout.setVisibility(View.GONE);
                askButton.setText("花费" + totalPrice / 100 + "元，向TA提问");
            } else {
                couponLayout.setVisibility(View.VISIBLE);
                couponPriceText.setText(buildCouponPriceText());
                paidPriceText.setText(buildRemainingPriceText(totalPrice));
                askButton.setText("向TA提问");
            }
        }

        askButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no expert chosen, the click only shows a toast and sends nothing.
                if (selectedExpert == null) {
                    showToast("请选择大咖");

                } else {
                    if (edit) {
                        askPresenter.submitQuestion(selectedExpert.userId, questionId, content);
                    } else {
                        askPresenter.payAndAsk(selectedExpert.userId, content, coupon, askType);
                    }
                }
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new ExpertPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to 10 pages alive on each side of the current one, so tab fragments are not
        // destroyed and rebuilt while the user switches between nearby tabs.
        viewPager.setOffscreenPageLimit(10);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pushes the current choice into the newly shown tab, so its rows can reflect a
                // selection made on another tab.
                currentPage = position;
                SelectExpertListFragment fragment = (SelectExpertListFragment) pagerAdapter.getItem(position);
                fragment.setSelectedExpert(selectedExpert);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    @NonNull
    private CharSequence buildRemainingPriceText(int totalPrice) {
        // The amount is the total minus the coupon price, divided by 100 with integer division.
        // For example, 1990 and 500 give 1490/100 = 14.
        SpannableStringBuilder remainingPriceText = new SpannableStringBuilder(
                "还需付" + (totalPrice - coupon.price) / 100 + "元");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(this, R.color
                .general_color_1));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ResourceUtils.getDimension(this, R.dimen.ds34));
        // Offset 3 skips the three-character prefix. The color span runs to the end, while the
        // size span stops one character before it. For a one-digit amount the text is 5 characters
        // long, so color covers [3,5) and size covers [3,4), leaving the final character at normal
        // size.
        remainingPriceText.setSpan(colorSpan, 3, remainingPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        remainingPriceText.setSpan(sizeSpan, 3, remainingPriceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return remainingPriceText;
    }

    @NonNull
    private CharSequence buildCouponPriceText() {
        // Both spans run from just after the three-character prefix up to, but not including, the
        // last character, so only the amount is styled. A coupon.price of 500 gives an amount of
        // 5.
        SpannableStringBuilder couponPirceText = new SpannableStringBuilder("已优惠" + coupon.price / 100 + "元");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourceUtils.getColor(this, R.color.assist_color_1));
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(ResourceUtils.getDimension(this, R.dimen.ds28));
        couponPirceText.setSpan(colorSpan, 3, couponPirceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        couponPirceText.setSpan(sizeSpan, 3, couponPirceText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return couponPirceText;
    }

    /**
     * Handles selection events from the list rows and the notification SearchExpertActivity sends
     * after an expert is picked in search.
     */
    private class InnerHandler extends EventHandler implements EventExpertSelect, EventSearchExpert {
        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onExpertSelect(CheckBox selectBox, UserSelectItem selectItem) {
            // There are three cases. A different user replaces the old choice. The same user
            // toggles the selection off and resets the button colors. With no prior choice, the
            // new one is simply taken.
            if (selectedItem != null) {
                if (!selectedItem.user.userId.equals(selectItem.user.userId)) {
                    selectedCheckBox.setChecked(false);
                    selectedItem.selected = false;
                    selectedCheckBox = selectBox;
                    selectedItem = selectItem;
                    selectedExpert = selectItem.user;
                    askButton.setBackgroundColor(getResources().getColor(R.color
                            .general_color_1));
                    askButton.setTextColor(getResources().getColor(R.color
                            .general_color_3));
                } else {
                    selectedCheckBox.setChecked(false);
                    selectedItem.selected = false;
                    selectedCheckBox = null;
                    selectedItem = null;
                    selectedExpert = null;
                    askButton.setBackgroundColor(getResources().getColor(R.color
                            .general_color_103));
                    askButton.setTextColor(getResources().getColor(R.color
                            .general_color_101));
                }
            } else {
                selectedCheckBox = selectBox;
                selectedItem = selectItem;
                selectedExpert = selectItem.user;
                askButton.setBackgroundColor(getResources().getColor(R.color
                        .general_color_1));
                askButton.setTextColor(getResources().getColor(R.color
                        .general_color_3));
            }
            // After the state change, the current tab redraws its rows and receives the new
            // choice, which may be null after a toggle-off.
            SelectExpertListFragment fragment = (SelectExpertListFragment) pagerAdapter.getItem(currentPage);
            fragment.refreshAdapter();
            fragment.setSelectedExpert(selectedExpert);

            // A choice made on any tab other than 0 is also pushed to the suggestion tab and sets
            // askType to 3. A choice made on tab 0 sets it to 2.
            if (currentPage != 0) {
                SelectExpertListFragment suggestFragment = (SelectExpertListFragment) pagerAdapter.getItem(0);
                suggestFragment.setSelectedExpert(selectedExpert);
                askType = 3;
            } else {
                askType = 2;
            }
            // The suggestion tab is told which page the choice came from; onSearchExpertSelected
            // passes -1 instead.
            SelectExpertListFragment suggestFragment = (SelectExpertListFragment) pagerAdapter.getItem(0);
            suggestFragment.refreshSuggest(currentPage);
        }

        @Override
        public void onExpertSelectInit(CheckBox selectBox, UserSelectItem selectItem) {
            // Takes the initial selection without unchecking anything or changing askType, and
            // gives the ask button its enabled colors.
            selectedCheckBox = selectBox;
            selectedItem = selectItem;
            selectedExpert = selectItem.user;
            askButton.setBackgroundColor(getResources().getColor(R.color
                    .general_color_1));
            askButton.setTextColor(getResources().getColor(R.color
                    .general_color_3));
        }

        @Override
        public void onSearchExpertSelected() {
            // Switches to the suggestion tab and sets askType to 5. selectedExpert itself is not
            // changed here.
            viewPager.setCurrentItem(0);
            SelectExpertListFragment suggestFragment = (SelectExpertListFragment) pagerAdapter.getItem(0);
            suggestFragment.refreshSuggest(-1);
            askType = 5;
        }
    }


    @Override
    public EventHandler getEventHandler() {
        return new SelectExpertActivity.InnerHandler(this);
    }

    private class ExpertPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Sized once from sections when the adapter is created. getCount returns this length, so
         * later changes to sections do not change the number of tabs.
         */
        public SelectExpertListFragment[] fragments = new SelectExpertListFragment[sections.size()];

        public ExpertPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Creates each fragment on first request and caches it, and tab 0 also receives the
            // suggested experts list. Each fragment is built with the selectedExpert current at
            // the moment it is created.
            if (fragments[position] == null) {
                SectionInfo info = sections.get(position);
                fragments[position] = SelectExpertListFragment.newInstance(info.sectionId, selectedExpert, questionId);
                if (position == 0) {
                    fragments[position].setSuggestExperts(suggestExperts);
                }
            }
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager may return a fragment restored from saved state rather than the one built
            // by getItem. The cache is therefore overwritten with whichever fragment is actually
            // attached, so later getItem calls reach the visible fragment.
            SelectExpertListFragment fragment = (SelectExpertListFragment) super.instantiateItem(container, position);
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab 0 gets a fixed title instead of its section name.
            if (position == 0) {
                return "推荐";
            }
            return sections.get(position).name;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
    }

    public void jumpToQuestion(String questionId) {
        IntentManager.launch(QuestionDetailActivityConfig.createConfig(this, questionId));
        EventBindingLocator.getNotifyAll(EventAskFinish.class).onAskFinish();
        finish();
    }
}
