/*
 * Binds each of the order card items against one fully populated order and checks two visibility
 * rules of OrderFinishPayItem's card. order builds an OrderBundle whose nested objects and lists
 * are all non-null, so a card's bind does not trip over an absent field; everyCard wraps one
 * bundle in each of the 21 card types; bind creates and binds each row through MultiTypeAdapter
 * directly, without laying out a list. The tests vary only userType, stage and chatFunctionStatus,
 * so a failure points at how a card reads one of those.
 */
package com.baidu.consult.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.baidu.consult.R;
import com.baidu.consult.item.CommentScoreItem;
import com.baidu.consult.item.CounterItem;
import com.baidu.consult.item.InterestTopicItem;
import com.baidu.consult.item.OptionListItem;
import com.baidu.consult.item.OrderCancelItem;
import com.baidu.consult.item.OrderCouponItem;
import com.baidu.consult.item.OrderDetailItem;
import com.baidu.consult.item.OrderDividerItem;
import com.baidu.consult.item.OrderExpertCancelItem;
import com.baidu.consult.item.OrderExpertCommentItem;
import com.baidu.consult.item.OrderFinishPayItem;
import com.baidu.consult.item.OrderFinishedItem;
import com.baidu.consult.item.OrderHeaderItem;
import com.baidu.consult.item.OrderInfoItem;
import com.baidu.consult.item.OrderSeenEvaluateItem;
import com.baidu.consult.item.OrderStudentRequestItem;
import com.baidu.consult.item.OrderSummaryItem;
import com.baidu.consult.item.OrderUserSeenEvaluateItem;
import com.baidu.consult.item.OrderWaitingConfirmItem;
import com.baidu.consult.item.ReviewItem;
import com.baidu.consult.item.WaitingPayItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.BDImage;
import com.baidu.iknow.core.model.CancelInfo;
import com.baidu.iknow.core.model.CommentBrief;
import com.baidu.iknow.core.model.CouponBrief;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.NewTopicIntegrate;
import com.baidu.iknow.core.model.OptionItem;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.model.OrderDetailV2Data;
import com.baidu.iknow.core.model.PayType;
import com.baidu.iknow.core.model.QuestionItem;
import com.baidu.iknow.core.model.TagItem;
import com.baidu.iknow.core.model.UserBrief;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cards OrderActivity's states show: each binds an order for either side, and the side and
 * the chat status decide what a card offers.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderCardsTest {

    /**
     * The same helper builds both sides of an order; the avatar is an empty string rather than
     * null.
     */
    private static UserBrief person(String id, String name) {
        UserBrief brief = new UserBrief();
        brief.userId = id;
        brief.displayName = name;
        brief.avatar = "";
        brief.phone = "13800000000";
        return brief;
    }

    /**
     * Only the three parameters vary, going to data.userType, info.stage and
     * data.chatFunctionStatus; every other field is fixed.
     */
    private static OrderBundle order(int userType, int stage, int chatFunctionStatus) {
        OrderDetailV2Data data = new OrderDetailV2Data();
        data.userType = userType;
        data.userInfo = person("u1", "学员");
        data.expertInfo = person("e1", "大咖");
        data.chatFunctionStatus = chatFunctionStatus;
        // The paid-card test expects new_msg_iv shown on the card bound with userType 1 and chat
        // status 1, which is built with this value.
        data.hasUnreadChat = 1;
        data.complainPhone = "";
        data.defaultCoupon = new CouponBrief();
        // Lists are empty rather than null, so cards that walk them bind nothing instead of
        // throwing.
        data.cancelInfoList = new ArrayList<CancelInfo>();
        PayType pay = new PayType();
        pay.payTypeId = 6;
        pay.payTypeTitle = "钱包支付";
        data.payTypeList = Arrays.asList(pay);
        data.topicInfo = new NewTopicBrief();
        data.topicInfo.title = "面试前的准备";
        data.topicInfo.duration = "1小时";
        data.topicInfo.questionList = new ArrayList<QuestionItem>();
        NewTopicIntegrate related = new NewTopicIntegrate();
        // The related topic reuses this order's topic and expert, so cards showing it need no
        // second data set.
        related.topicInfo = data.topicInfo;
        related.userInfo = data.expertInfo;
        related.expertInfo = data.expertInfo;
        data.relatedTopicList = Arrays.asList(related);
        data.commentInfo = new CommentBrief();
        data.commentInfo.comment = "很有收获";
        data.commentInfo.reply = "谢谢";
        data.commentInfo.technical = 5;
        data.commentInfo.satisfactory = 4;
        data.commentInfo.tagList = new ArrayList<TagItem>();
        data.commentInfo.pidList = new ArrayList<BDImage>();

        OrderDetail info = new OrderDetail();
        info.orderId = "100";
        info.stage = stage;
        info.topicType = 1;
        // price is an int field set to 19900; the test checks no price text.
        info.price = 19900;
        info.reservedTime = System.currentTimeMillis();
        // Deadline one hour after the reserved time: 3600 * 1000L ms is 3,600,000 ms.
        info.exceedTime = System.currentTimeMillis() + 3600 * 1000L;
        info.location = "望京SOHO";
        info.address = "T1 1201";
        info.introduction = "自我介绍";
        info.question = "";
        QuestionItem question = new QuestionItem();
        question.content = "简历怎么写";
        // Copied into an ArrayList so the list is mutable, unlike the fixed-size list
        // Arrays.asList returns.
        info.questionList = new ArrayList<>(Arrays.asList(question));
        OptionItem option = new OptionItem();
        option.optionKey = "k1";
        // The option lies one day ahead: 24 * 3600 * 1000L ms is 86,400,000 ms.
        option.dateTime = System.currentTimeMillis() + 24 * 3600 * 1000L;
        option.location = info.location;
        option.address = info.address;
        info.optionList = new ArrayList<>(Arrays.asList(option));
        info.cancelReason = "时间不合适";
        data.orderInfo = info;

        OrderBundle bundle = new OrderBundle();
        bundle.orderDetail = data;
        return bundle;
    }

    private static List<Item> everyCard(OrderBundle b) {
        // 21 items, the count everyCardBindsForBothSides asserts; adding a card type here means
        // changing that number too.
        return Arrays.<Item>asList(new OrderHeaderItem(b), new OrderSummaryItem(b), new OrderInfoItem(b),
                new OrderDetailItem(b), new OrderWaitingConfirmItem(b), new OrderFinishPayItem(b),
                new WaitingPayItem(b), new OrderSeenEvaluateItem(b), new OrderStudentRequestItem(b),
                new OrderCancelItem(b), new InterestTopicItem(b), new OrderExpertCommentItem(b),
                new OrderDividerItem(b), new OrderCouponItem(b), new CommentScoreItem(b), new OrderFinishedItem(b),
                new OrderExpertCancelItem(b), new OrderUserSeenEvaluateItem(b), new CounterItem(b),
                new OptionListItem(b), new ReviewItem(b));
    }

    /** Binds the items as OrderActivity's list does and returns the bound rows. */
    private static List<View> bind(List<Item> items) {
        // A plain Activity gives the views a context; the app's theme is set before any row is
        // inflated, so theme attributes in the card layouts resolve.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // Only passed as the parent to onCreateViewHolder; it is never attached or laid out.
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        MultiTypeAdapter adapter = new MultiTypeAdapter(activity);
        adapter.replaceItems(items);
        List<View> rows = new ArrayList<>();
        // Rows are created and bound in position order, one holder per item, as a list showing
        // every position would.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            int type = adapter.getItemViewType(i);
            // The adapter must give each item a type other than -100; the message names the item's
            // class when it does not.
            assertNotEquals("no card for " + items.get(i).getClass().getSimpleName(), -100, type);
            ItemHolder holder = adapter.onCreateViewHolder(list, type);
            adapter.onBindViewHolder(holder, i);
            // itemView is kept so the tests can look up views inside each bound row.
            rows.add(holder.itemView);
        }
        return rows;
    }

    @Test
    public void everyCardBindsForBothSides() {
        // Both userType 1 and userType 2, at stage 2001 and chat status 1, must bind every card
        // without throwing.
        assertEquals(21, bind(everyCard(order(1, 2001, 1))).size());
        assertEquals(21, bind(everyCard(order(2, 2001, 1))).size());
    }

    @Test
    public void thePaidCardShowsTheOptionsOnlyToTheExpertAndChatOnlyWhileItIsOpen() {
        // userType 1 with chat status 1: option_ll must be gone while chat_iv and new_msg_iv are
        // visible.
        View userCard = bind(Arrays.<Item>asList(new OrderFinishPayItem(order(1, 2001, 1)))).get(0);
        assertEquals(View.GONE, userCard.findViewById(R.id.option_ll).getVisibility());
        assertEquals(View.VISIBLE, userCard.findViewById(R.id.chat_iv).getVisibility());
        assertEquals(View.VISIBLE, userCard.findViewById(R.id.new_msg_iv).getVisibility());

        // userType 2 with chat status 3: option_ll visible, chat_iv and new_msg_iv gone.
        View expertCard = bind(Arrays.<Item>asList(new OrderFinishPayItem(order(2, 2001, 3)))).get(0);
        assertEquals(View.VISIBLE, expertCard.findViewById(R.id.option_ll).getVisibility());
        assertEquals(View.GONE, expertCard.findViewById(R.id.chat_iv).getVisibility());
        assertEquals(View.GONE, expertCard.findViewById(R.id.new_msg_iv).getVisibility());
    }
}
