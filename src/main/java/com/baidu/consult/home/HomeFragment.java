/*
 * Shows the home list plus a title bar with a search entry and a city picker popup. The city list
 * presenter starts once the activity is created, and the home list presenter is created lazily the
 * first time the fragment becomes visible, which triggers the first load. Picking a city arrives
 * as a location event; the choice is cached and, if the city differs, the list reloads. Question
 * pay events update matching rows in place. Network and data errors stop the refresh indicator and
 * show the adapter's error state.
 */
package com.baidu.consult.home;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.common.kv.KvCache;
import com.baidu.common.event.EventHandler;
import com.baidu.common.helper.JsonHelper;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.RecyclerAdapter;
import com.baidu.consult.common.recycler.RecyclerItem;
import com.baidu.consult.core.event.EventQuestionView;
import com.baidu.consult.home.adapter.LocationCityAdapter;
import com.baidu.consult.home.adapter.cell.QuestionBriefCell;
import com.baidu.consult.home.presenter.CityListPresenter;
import com.baidu.consult.home.presenter.HomePresenter;
import com.baidu.consult.home.presenter.HotWordsPresenter;
import com.baidu.iknow.core.atom.SearchActivityConfig;
import com.baidu.iknow.core.event.EventLocationChange;
import com.baidu.iknow.core.fragment.KsBaseFragment;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.model.BaseModel;
import com.baidu.iknow.core.model.CityInfo;
import com.baidu.iknow.core.net.ErrorCode;
import com.baidu.iknow.core.util.ScreenUtils;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.net.NetResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页Fragment
 *
 * @ClassName: HomeFragment
 */
public class HomeFragment extends KsBaseFragment implements SwipeRefreshLayout
        .OnRefreshListener,
        View
                .OnClickListener {

    /**
     * Key under which the chosen city is cached as JSON.
     */
    public static final String PREF_HOME_LOCATION = "pref_home_location";
    private TextView searchView;
    private CustomRecyclerView listView;
    private RecyclerAdapter listAdapter;
    /**
     * home列表页的presenter
     */
    private HomePresenter listPresenter;
    /**
     * 城市列表的presenter
     */
    private CityListPresenter initPresenter;
    /**
     * 搜索框提示词的presenter
     */
    private HotWordsPresenter hotWordsPresenter;
    /**
     * 标题栏上地理位置的ui
     */
    private TextView locationText;
    private ImageView locationArrow;
    private View locationContainer;
    /**
     * 定位列表的popup
     */
    private PopupWindow locationPopup;
    /**
     * 定位列表的ui
     */
    private RecyclerView locationList;

    private LocationCityAdapter locationAdapter;
    private ArrayList items = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceIds.layout.fragment_home, container, false);
        searchView = (TextView) rootView.findViewById(ResourceIds.id.home_search_tv);
        searchView.setOnClickListener(this);
        listView = (CustomRecyclerView) rootView.findViewById(ResourceIds.id.home_recycleview);
        listView.setRefreshListener(this);
        listAdapter = new RecyclerAdapter(mContext);
        listView.setAdapter(listAdapter);
        // The indicator stays on until refreshData or one of the error handlers turns it off.
        listView.setRefreshing(true);
        listView.setEmptyMessage("没有更多内容");

        locationText = (TextView) rootView.findViewById(ResourceIds.id.home_title_bar_location);
        locationArrow = (ImageView) rootView.findViewById(ResourceIds.id.home_title_bar_cursor);
        locationContainer = rootView.findViewById(ResourceIds.id.home_location_conatiner);
        // Only a touch feedback listener is set here; the click that opens the popup is wired
        // later in onCityInfoUpdate.
        locationContainer.setOnTouchListener(TouchAlphaListener.INSTANCE);
        locationContainer.setVisibility(View.VISIBLE);


        /*******************定位列表部分代码开始****************************/
        View localRoot = inflater.inflate(ResourceIds.layout.home_location_list, null);
        // Tapping the popup's background area, outside the city grid, closes the popup.
        localRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (locationPopup.isShowing()) {
                    locationPopup.dismiss();
                }
            }
        });
        locationList = (RecyclerView) localRoot.findViewById(ResourceIds.id.home_location_list);
        // Cities are laid out in a three-column grid.
        locationList.setLayoutManager(new GridLayoutManager(mContext, 3));
        locationAdapter = new LocationCityAdapter();
        locationList.setAdapter(locationAdapter);

        // On platform versions above M the popup height is the screen height minus the status bar
        // and the ds90 dimension. Older versions use MATCH_PARENT.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            int localHeight = ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight() -
                    getResources().getDimensionPixelOffset(ResourceIds.dimen.ds90);
            locationPopup = new PopupWindow(localRoot, ViewGroup.LayoutParams.MATCH_PARENT,
                    localHeight);
        } else {
            locationPopup = new PopupWindow(localRoot, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // A background must be set for outside touches to dismiss a PopupWindow on older platform
        // versions; a zero color keeps it transparent.
        locationPopup.setBackgroundDrawable(new ColorDrawable(0));
        locationPopup.setTouchable(true);
        // Focusable lets the back key close the popup, and outside touches also dismiss it.
        locationPopup.setFocusable(true);
        locationPopup.setOutsideTouchable(true);
        locationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any dismissal rotates the arrow back from 180 to 0 degrees, matching the opening
                // animation in onClick.
                ObjectAnimator.ofFloat(locationArrow, "rotation", 180, 0).setDuration(200).start();
            }
        });
        /*******************定位列表部分代码结束****************************/
        fetchHotWords();
        return rootView;
    }

    /**
     * 获取热搜提示词
     */
    public void fetchHotWords() {
        // A new presenter is created on every call, so each call starts a fresh hot words load.
        hotWordsPresenter = new HotWordsPresenter(this);
        hotWordsPresenter.loadHotWords();
    }

    /**
     * 保存缓存热搜提示词
     *
     * @param hotWords
     */
    public void fetchHotWordsCallback(String hotWords) {
        // Stores the hot words string under the hot_words key for later reads from KvCache.
        KvCache.putString("hot_words", hotWords);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The city list is requested once the activity exists, and its result reaches
        // onCityInfoUpdate.
        initPresenter = new CityListPresenter(this);
        initPresenter.loadCityList();
    }

    @Override
    public void onVisibleChange(boolean visible) {
        super.onVisibleChange(visible);
        // The null check makes the first visible change the only one that creates the presenter
        // and loads the list; later visibility changes do not reload.
        if (listPresenter == null && visible) {
            listPresenter = new HomePresenter(this);
            locationText.setText(listPresenter.getCityName());
            listPresenter.loadHome();
        }
    }

    @Override
    public EventHandler getEventHandler() {
        // A new handler is created on each call, bound to this fragment's context.
        return new InnerEventHandler(mContext);
    }

    @Override
    public void onRefresh() {
        // A pull to refresh before the fragment has first become visible does nothing, since no
        // presenter exists yet.
        if (null != listPresenter)
            listPresenter.loadHome();
    }

    public class InnerEventHandler extends EventHandler implements EventQuestionView, EventLocationChange {

        public InnerEventHandler(Context context) {
            super(context);
        }

        @Override
        public void onLocationChange(CityInfo cityInfo) {
            // The choice is cached before the comparison, so even reselecting the current city
            // rewrites the cache.
            KvCache.putString(PREF_HOME_LOCATION, JsonHelper.toJson(cityInfo));
            locationPopup.dismiss();
            // Only a different city updates the title, shows the indicator and reloads; the same
            // city just closes the popup.
            if (cityInfo.cityId != listPresenter.getCityId()) {
                locationText.setText(cityInfo.cityName);
                listView.setRefreshing(true);
                listPresenter.setCity(cityInfo);
                listPresenter.loadHome();
            }
        }

        @Override
        public void onQuestionViewPay(String questionId) {
            // Every row holding the paid question is updated, since the loop does not stop at the
            // first match. Each one gets view status 10 and one more view, and only that position
            // is redrawn.
            List<? extends RecyclerItem> items = listAdapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                RecyclerItem item = items.get(i);
                if (item instanceof QuestionBriefCell) {
                    QuestionBriefCell questionBriefCell = (QuestionBriefCell) item;
                    if (ObjectUtils.safeEquals(questionBriefCell.question.questionInfo.questionId, questionId)) {
                        questionBriefCell.question.viewInfo.viewStatus = 10;
                        questionBriefCell.question.answerInfo.viewCount++;
                        listAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // The two ids are checked with separate ifs, but a view has a single id, so at most one
        // branch runs.
        if (id == ResourceIds.id.home_location_conatiner) {
            if (locationPopup.isShowing()) {
                locationPopup.dismiss();
            } else {
                // The adapter is refreshed before showing, so the grid reflects the latest city
                // list.
                locationAdapter.notifyDataSetChanged();
                locationPopup.showAsDropDown(locationContainer);
                ObjectAnimator.ofFloat(locationArrow, "rotation", 0, 180).setDuration(200).start();
            }

        }
        // Opens the search screen from the search box.
        if (id == ResourceIds.id.home_search_tv) {
            IntentManager.launch(SearchActivityConfig.createConfig(mContext));
        }
    }

    @Override
    public void onNetWorkError(ErrorCode errorCode) {
        super.onNetWorkError(errorCode);
        // Turning off the indicator before showing the error keeps a failed refresh from spinning
        // forever.
        listView.setRefreshing(false);
        listAdapter.showError();
    }

    @Override
    public void onDataError(NetResult<? extends BaseModel> result) {
        super.onDataError(result);
        listView.setRefreshing(false);
        listAdapter.showError();
    }

    /**
     * 刷新列表持有的数据
     *
     * @param items
     */
    public void refreshData(List<RecyclerItem> items) {
        // The indicator is cleared even if the adapter is absent.
        listView.setRefreshing(false);
        if (null != listAdapter) {
            listAdapter.setItems(items);
        }
    }

    public void onCityInfoUpdate(List<CityInfo> cityInfos) {
        // The location container only becomes clickable once cities arrive, so the popup cannot be
        // opened with an empty grid.
        locationContainer.setOnClickListener(this);
        locationAdapter.setCities(cityInfos);
    }
}
