/*
 * Runs the order-creation screen for one topic. finishLoading builds a single in-memory
 * OrderBundle from the injected topicBrief and shows it as list items, so topicBrief must be
 * injected before onCreate. The presenter loads a cached draft into that bundle. Edits from the
 * event handler and from the question screen's result change the same OrderDetail, refresh the
 * adapter and re-save the draft. The submit button checks login, the introduction, each question
 * and the user's role before the presenter sends the order; onCreateOrderSuccess then clears the
 * draft and leaves the screen.
 */
package com.baidu.consult.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.event.EventHandler;
import com.baidu.consult.R;
import com.baidu.consult.item.OrderCouponItem;
import com.baidu.consult.item.OrderInfoItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.consult.orderstate.CreateOrderHelper;
import com.baidu.consult.event.EventOrderUserModify;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.atom.BasicInformationActivityConfig;
import com.baidu.iknow.core.atom.OrderActivityConfig;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.CommentBrief;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.model.OrderDetailV2Data;
import com.baidu.iknow.core.model.QuestionItem;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.core.widget.CustomRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下单过程
 */
public class CreateOrderActivity extends KsTitleActivity implements View.OnClickListener {

    /**
     * Built in onCreate with the topic id; it holds the draft cache and sends the order, reporting
     * back through onCacheLoad and onCreateOrderSuccess.
     */
    private CreateOrderHelper presenter;
    private Button createOrderButton;

    // Filled in by CreateOrderActivityExtraInjector
    NewTopicBrief topicBrief;
    /**
     * When true, an extra coupon row is placed between the order info and review rows.
     */
    boolean couponUnavailable;
    /**
     * Read only on success, to pick which statistics event to report.
     */
    int fromPage;

    /**
     * The one model that every list item and every edit path shares; each change writes into
     * orderData.orderDetail.orderInfo and then refreshes the adapter.
     */
    private OrderBundle orderData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_createorder);
        mTitleBar.setTitle(R.string.create_order);

        mCustomRecyclerView = (CustomRecyclerView) findViewById(R.id.order_crv);
        createOrderButton = (Button) findViewById(R.id.create_order);
        createOrderButton.setOnTouchListener(TouchAlphaListener.INSTANCE);
        createOrderButton.setOnClickListener(this);

        mAdapter = new MultiTypeAdapter(this);
        // finishLoading reads topicBrief, so a missing topic_brief extra makes this step fail.
        mAdapter.replaceItems(finishLoading());
        mCustomRecyclerView.setAdapter(mAdapter);

        presenter = new CreateOrderHelper(this, topicBrief.topicId);
        // Runs after the adapter is attached, so onCacheLoad can refresh the rows it fills.
        presenter.loadCache();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return for request code 256 is handled; its "question_list" extra
        // replaces the whole question list.
        if (requestCode == 256 && resultCode == RESULT_OK) {
            List<QuestionItem> questionList = data.getParcelableArrayListExtra("question_list");
            OrderDetail orderDetail = orderData.orderDetail.orderInfo;
            orderDetail.questionList = questionList;

            mAdapter.notifyDataChanged();
            // Saves the current introduction together with the new list, so the draft matches what
            // is shown.
            presenter.saveCache(orderDetail.introduction, orderDetail.questionList);
        }
    }

    public class InnerHandler extends EventHandler implements EventOrderUserModify {

        public InnerHandler(Context context) {
            super(context);
        }

        @Override
        public void onOrderUserQuestionChange(String question) {
            OrderDetail orderDetail = orderData.orderDetail.orderInfo;
            orderDetail.question = question;

            mAdapter.notifyDataChanged();
            presenter.saveCache(orderDetail.introduction, orderDetail.questionList);
        }

        @Override
        public void onOrderUserIntroductionChange(String introduction) {
            OrderDetail orderDetail = orderData.orderDetail.orderInfo;
            orderDetail.introduction = introduction;

            mAdapter.notifyDataChanged();
            presenter.saveCache(orderDetail.introduction, orderDetail.questionList);
        }
    }

    @Override
    public EventHandler getEventHandler() {
        // Each call returns a new handler bound to this activity, so events write into this
        // activity's orderData.
        return new InnerHandler(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.create_order: {
                AccountManager accountManager = AccountManager.getInstance();
                if (!accountManager.isLoggedIn()) {
                    // Stops here and asks AccountManager to refresh the account; nothing is
                    // validated or sent.
                    showToast("\u7528\u6237\u672a\u767b\u5f55");
                    accountManager.refreshAccount(this);
                    return;
                }

                if (orderData == null) {
                    break;
                }

                OrderDetail orderDetail = orderData.orderDetail.orderInfo;

                // A null or empty introduction, or a null or empty question list, blocks the
                // submit.
                if (TextUtils.isEmpty(orderDetail.introduction) || orderDetail.questionList == null || orderDetail.questionList.isEmpty()) {
                    showToast("\u81ea\u6211\u4ecb\u7ecd\u548c\u95ee\u9898\u63cf\u8ff0\u4e0d\u80fd\u4e3a\u7a7a");
                    break;
                }

                // The introduction needs at least 30 characters; for example, 29 is rejected.
                if (orderDetail.introduction.length() < 30) {
                    showToast("\u81ea\u6211\u4ecb\u7ecd\u6700\u5c1130\u5b57");
                    break;
                }

                // 判断问题自定义描述描述字符是否规范
                List<QuestionItem> questions = orderDetail.questionList;
                for (int i = 0; i < questions.size(); i++) {
                    QuestionItem questionItem = questions.get(i);

                    // Each question's content must be 5 to 100 characters inclusive; the toast
                    // carries the zero-based index i, and the first bad question stops the check.
                    if (questionItem.content.length() < 5) {
                        showToast("\u95ee\u9898" + i + "\u5b57\u6570\u5c11\u4e8e5\u5b57");
                        return;
                    }

                    if (questionItem.content.length() > 100) {
                        showToast("\u95ee\u9898" + i + "\u5b57\u6570\u5927\u4e8e100\u5b57");
                        return;
                    }
                }

                int role = accountManager.getUserDetail().role;
                // A role of 0 opens the basic-information screen instead of sending the order.
                if (role == 0) {
                    showToast("\u586b\u5199\u60a8\u7684\u771f\u5b9e\u59d3\u540d\u53ca\u7535\u8bdd\uff0c\u65b9\u4fbf\u4e0e\u5927\u5496\u8fdb\u884c\u6c9f\u901a");
                    IntentManager.launch(BasicInformationActivityConfig.createConfig(this, true));
                    break;
                }

                // The dialog is shown before the presenter's request, which ends in
                // onCreateOrderSuccess when it succeeds.
                showWaitingDialog();
                //下单
                presenter.createOrder(orderDetail.questionList, orderDetail.introduction);
                break;
            }
        }
    }

    /**
     * Clears the typed text, opens the new order's page, clears the cached draft so it is not
     * restored later, reports a statistics event and closes this screen.
     */
    public void onCreateOrderSuccess(String orderId) {
        OrderDetail orderDetail = orderData.orderDetail.orderInfo;
        orderDetail.introduction = "";
        orderDetail.question = "";

        IntentManager.launch(OrderActivityConfig.createConfig(this, orderId));
        //下单成功，清除草稿
        presenter.clearCache();
        // fromPage 101 and 102 each report their own event, and 103 reports a third; any other
        // value reports nothing.
        if (fromPage == 101) {
            StatLog.reportEvent("logExpertDetailAppointDeal");
        } else if (fromPage == 102) {
            StatLog.reportEvent("logHomeAppointDeal");
        }
        if (fromPage == 103) {
            StatLog.reportEvent("logExpertDetailAskDeal");
        }
        finish();
    }


    public void onCacheLoad(String introduction, List<QuestionItem> questionItems) {
        OrderDetail orderDetail = orderData.orderDetail.orderInfo;
        // The cached draft is applied only when neither an introduction nor a question is set yet,
        // so a late cache load cannot overwrite text already entered.
        if (!TextUtils.isEmpty(orderDetail.introduction) || !TextUtils.isEmpty(orderDetail.question)) {
            return;
        }

        orderDetail.introduction = introduction;
        orderDetail.questionList = questionItems;

        mAdapter.notifyDataChanged();
    }

    /**
     * Makes a fresh orderData from topicBrief and returns the rows that all share it: order info,
     * an optional coupon row, then review.
     */
    private ArrayList<Item> finishLoading(){
        orderData = new OrderBundle();

        OrderDetailV2Data orderDetailV2Data = new OrderDetailV2Data();
        orderData.orderDetail = orderDetailV2Data;

        orderDetailV2Data.orderInfo = new OrderDetail();
        orderDetailV2Data.orderInfo.price = topicBrief.price;
        // A topic on sale shows its sale price; for example, price 100 with onSalePrice 80 and
        // onSaleStatus 1 gives 80.
        if (topicBrief.onSaleStatus == 1) {
            orderDetailV2Data.orderInfo.price = topicBrief.onSalePrice;
        }
        orderDetailV2Data.topicInfo = topicBrief;
        orderDetailV2Data.commentInfo = new CommentBrief();
        orderDetailV2Data.userInfo = new UserBrief();
        orderDetailV2Data.userType = 1;

        ArrayList<Item> itemList = new ArrayList<>();

        OrderInfoItem orderInfoItem = new OrderInfoItem(orderData);
        orderInfoItem.bundle = orderData;
        orderDetailV2Data.orderInfo.stage = 0;
        orderDetailV2Data.orderInfo.topicType = topicBrief.topicType;
        itemList.add(orderInfoItem);

        if (couponUnavailable) {
            OrderCouponItem couponUnavailableItem = new OrderCouponItem(orderData);
            itemList.add(couponUnavailableItem);
        }

        ReviewItem reviewItem = new ReviewItem(orderData);
        reviewItem.bundle = orderData;
        // The review row starts out selected.
        reviewItem.selected = true;
        itemList.add(reviewItem);

        return itemList;
    }
}
