/*
 * Shows one order as a pull-to-refresh list built by an OrderStateController, along with a bottom
 * bar, positive and negative buttons and a paid panel that are handed out through public getters.
 * onCreate sets up the list and asks the controller to load the order by orderId, which the
 * injector must already have filled. Each loaded result arrives in onDataReceived, which puts in a
 * fresh adapter. An inner event handler reacts to app-wide events: some reload the order, some
 * build a payment or confirmation state here and show it, and some edit the controller's current
 * order in place and redraw. The canRefresh flag links these paths: local states switch
 * pull-to-refresh off, and reloads or back events switch it on again.
 */
package com.baidu.consult.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.R;
import com.baidu.consult.item.OptionListItem;
import com.baidu.consult.orderstate.OrderPaymentState;
import com.baidu.consult.orderstate.OrderStateController;
import com.baidu.consult.orderstate.UserApplyState;
import com.baidu.consult.core.event.EventCouponChange;
import com.baidu.consult.event.EventOrderBacktoExpertAccept;
import com.baidu.consult.event.EventOrderBacktoUserApply;
import com.baidu.consult.event.EventOrderBacktoUserExpertAccept;
import com.baidu.consult.event.EventOrderChangePage;
import com.baidu.consult.event.EventOrderGotoConfirm;
import com.baidu.consult.event.EventOrderGotoPay;
import com.baidu.consult.event.EventOrderUserCancelOrder;
import com.baidu.consult.event.EventOrderUserModify;
import com.baidu.consult.map.activity.KsLocationPickerActivity;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.event.EventMsgStatusChange;
import com.baidu.iknow.core.event.EventOrderUpdate;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.item.MessageData;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.CouponBrief;
import com.baidu.iknow.core.model.MsgItem;
import com.baidu.iknow.core.model.OptionItem;
import com.baidu.iknow.core.widget.CustomRecyclerView;
import com.baidu.iknow.core.widget.CustomTitleBar;
import com.baidu.iknow.passport.event.EventAccountRefresh;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 订单页面
 */
public class OrderActivity extends KsTitleActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled by OrderActivityExtraInjector from the "orderId" extra. Every load passes it to the
     * controller, and onGetNewMsg calls equals on it, so it must not be null by then.
     */
    String orderId;

    private LinearLayout bottomBar;

    private TextView positiveTv;
    private TextView negativeTv;
    private RelativeLayout paidContainer;

    /**
     * Holds currentOrder and currentState, which the event handlers read, edit in place and
     * replace.
     */
    private OrderStateController presenter;

    /**
     * The option whose place is being picked. onExpertPickLocation sets it, and onActivityResult
     * writes into it for request code 1.
     */
    private OptionItem pickedOption;

    /**
     * False while a payment or confirmation state built in this activity is shown, so a pull does
     * not reload the order and throw that state away. It is true after a load or a back event.
     */
    private boolean canRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        mCustomRecyclerView = (CustomRecyclerView) findViewById(R.id.order_crv);
        bottomBar = (LinearLayout) findViewById(R.id.bottombar_ll);
        negativeTv = (TextView) findViewById(R.id.negative_tv);
        paidContainer = (RelativeLayout) findViewById(R.id.paid_container);
        positiveTv = (TextView) findViewById(R.id.positive_Tv);

        mCustomRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MultiTypeAdapter(this);
        mCustomRecyclerView.setAdapter(mAdapter);
        presenter = new OrderStateController(this);
        // The spinner is shown before the first load starts. Until canRefresh is set below, a pull
        // only stops the spinner.
        mCustomRecyclerView.setRefreshing(true);
        mCustomRecyclerView.setRefreshListener(this);
        presenter.loadOrder(orderId);
        canRefresh = true;
    }

    /**
     * 数据返回后重新创建适配器
     *
     * @param list 订单数据
     */
    @Override
    public void onDataReceived(List<Item> list) {
        // The adapter is replaced before super.onDataReceived runs, so items from an earlier
        // payment or confirm adapter are not reused. canRefresh is reset so pulling works again.
        mAdapter = new MultiTypeAdapter(this);
        mCustomRecyclerView.setAdapter(mAdapter);
        canRefresh = true;
        super.onDataReceived(list);
    }

    @Override
    public EventHandler getEventHandler() {
        // Each call builds a new handler bound to this activity.
        return new InnerHandler(this);
    }

    /**
     * Each call also attaches the shared touch-alpha listener. The same view is returned every
     * time.
     */
    public TextView getNegativeView() {
        negativeTv.setOnTouchListener(TouchAlphaListener.INSTANCE);
        return negativeTv;
    }

    public TextView getPositiveView() {
        positiveTv.setOnTouchListener(TouchAlphaListener.INSTANCE);
        return positiveTv;
    }

    public RelativeLayout getPaidLayout() {
        return paidContainer;
    }

    public LinearLayout getBottomBar() {
        return bottomBar;
    }

    /**
     * Clears any back click listener before returning the bar, so the caller starts from the
     * default back behaviour that onBackPressed falls back to.
     */
    public CustomTitleBar getTitleBar(){
        mTitleBar.setOnBackClickListener(null);
        return mTitleBar;
    }

    @Override
    public void onBackPressed() {
        // If something installed a back listener on the title bar, the back key runs it instead of
        // closing the screen.
        if (mTitleBar.getBackClickListener() != null) {
            mTitleBar.performBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches onExpertPickLocation. The picked PoiInfo's latitude, longitude
        // and name are copied into pickedOption and the list is redrawn. data must be non-null on
        // RESULT_OK.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            PoiInfo poiInfo = (PoiInfo) data.getParcelableExtra("location");
            pickedOption.latitude = poiInfo.location.latitude;
            pickedOption.longitude = poiInfo.location.longitude;
            pickedOption.location = poiInfo.name;
            onDataChange();
        }
        // For request code 256, the current order's question list is replaced with the
        // "question_list" extra and the list is redrawn.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            presenter.currentOrder.orderDetail.orderInfo.questionList = (List) data.getExtras().get("question_list");
            onDataChange();
        }
    }

    @Override
    public void onRefresh() {
        // While a local payment or confirm state is shown, a pull only stops the spinner and
        // nothing is reloaded.
        if (canRefresh) {
            presenter.loadOrder(orderId);
        } else {
            mCustomRecyclerView.setRefreshing(false);
        }
    }

    /**
     * Redraws the current adapter without building it again.
     */
    public void onDataRefresh() {
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 内部事件处理
     */
    private class InnerHandler extends EventHandler implements EventCouponChange,
            EventOrderBacktoExpertAccept,
            EventOrderBacktoUserApply,
            EventOrderBacktoUserExpertAccept,
            EventOrderChangePage,
            EventOrderGotoConfirm,
            EventOrderGotoPay,
            EventOrderUserCancelOrder,
            EventOrderUserModify,
            EventMsgStatusChange,
            EventOrderUpdate,
            EventAccountRefresh {

        /**
         * Handles every event interface listed above for this activity. Each callback acts on the
         * outer activity's fields and presenter.
         */
        public InnerHandler(Context context) {
            super(context);
        }

        /**
         * 通用跳转
         */
        @Override
        public void onEventJumpToPage() {
            // A waiting dialog covers the reload. The result comes back through the controller to
            // onDataReceived.
            showWaitingDialog();
            presenter.loadOrder(orderId);
        }

        /**
         * 进入支付
         */
        @Override
        public void onGotoPay(OrderBundle data) {
            // Builds the payment state here from the bundle and gives it its own adapter. The
            // state then becomes the controller's current state, so later coupon changes act on
            // it. Refresh is off so a pull cannot discard it.
            canRefresh = false;
            OrderPaymentState state = new OrderPaymentState(OrderActivity.this, data);
            mAdapter = new MultiTypeAdapter(OrderActivity.this);
            mAdapter.replaceItems(state.getItems());
            mCustomRecyclerView.setAdapter(mAdapter);
            state.updateTitleBar();
            state.hideBottomBar();
            presenter.currentState = state;
        }

        /**
         * 进入确认
         */
        @Override
        public void onGotoConfirm(OrderBundle data) {
            // Same steps as onGotoPay, but with a UserApplyState for the confirmation step.
            canRefresh = false;
            UserApplyState state = new UserApplyState(OrderActivity.this, data);
            mAdapter = new MultiTypeAdapter(OrderActivity.this);
            mAdapter.replaceItems(state.getItems());
            mCustomRecyclerView.setAdapter(mAdapter);
            state.updateTitleBar();
            state.hideBottomBar();
            presenter.currentState = state;
        }

        @Override
        public void onExpertPickLocation(OptionListItem info, OptionItem optionItem) {
            // Remembers which option to fill. The picker's result comes back to onActivityResult
            // with request code 1.
            pickedOption = optionItem;
            Intent intent = new Intent(mCtx, KsLocationPickerActivity.class);
            startActivityForResult(intent, 1);
        }

        @Override
        public void onEventOrderUserCancelOrder(OrderBundle bundle, String type, String reason) {
            presenter.cancelOrder(bundle,type, reason);
        }

        @Override
        public void onGetNewMsg(MessageData data) {
            // Only a message for this order triggers a reload. Messages for other orders are
            // ignored.
            if (orderId.equals(data.oid)) {
                showWaitingDialog();
                presenter.loadOrder(orderId);
            }
        }

        @Override
        public void OnReadMsg(MsgItem item, int tabType) {

        }

        @Override
        public void onBacktoExpertAccept(OrderBundle data) {
            // Back events switch refresh on again and let the controller apply the state from the
            // bundle. No reload is made.
            canRefresh = true;
            presenter.applyOrderState(data);
        }

        /**
         * 回到用户申请状态
         */
        @Override
        public void onBacktoUserApply(OrderBundle data) {
            canRefresh = true;
            presenter.applyOrderState(data);
        }

        @Override
        public void onOrderUserQuestionChange(String content) {
            // The edit goes straight into the controller's current order and the list is redrawn.
            // No request is sent here.
            presenter.currentOrder.orderDetail.orderInfo.question = content;
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onOrderUserIntroductionChange(String content) {
            presenter.currentOrder.orderDetail.orderInfo.introduction = content;
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onCouponChange(CouponBrief brief) {
            // Stores the new coupon on the current order, redraws, and has the current state hide
            // the bottom bar again.
            presenter.currentOrder.couponBrief = brief;
            mAdapter.notifyDataSetChanged();
            presenter.currentState.hideBottomBar();
        }

        @Override
        public void onCouponInProcessClk() {
            showToast("该订单已使用过优惠券");
        }

        @Override
        public void onOrderInfoUpdate() {
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onBacktoUserExpertAccept(OrderBundle orderBundle) {
            canRefresh = true;
            presenter.applyOrderState(orderBundle);
        }

        @Override
        public void onAccountRefresh(boolean hasAutoLogin, boolean hasAutoRegister) {
            // Reloads only when the account is logged in and the refresh came from an automatic
            // login.
            if(AccountManager.getInstance().isLoggedIn()) {
                if (hasAutoLogin) {
                    mCustomRecyclerView.setRefreshing(true);
                    presenter.loadOrder(orderId);
                }
            }
        }
    }
}
