/*
 * Displays fixed coupon rules as a list. onCreate sets the layout and title, then finishLoading
 * builds four TextItem entries with hard-coded question and answer text. It adds them to a
 * MultiTypeAdapter and attaches that adapter to the recycler view. No network request or event
 * handler is involved.
 */
package com.baidu.consult.usercenter.activity;

import android.os.Bundle;

import com.baidu.common.event.EventHandler;
import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.item2.TextItem;
import com.baidu.iknow.core.activity.KsTitleActivity;
import com.baidu.iknow.core.adapter.MultiTypeAdapter;
import com.baidu.iknow.core.widget.CustomRecyclerView;

/**
 * 优惠券规则
 */
public class CouponRuleActivity extends KsTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_coupon_rule);
        mTitleBar.setTitle(R2.string.title_coupon_rule);

        finishLoading();
    }

    private void finishLoading() {
        // These fields are inherited, not declared here, and findViewById depends on
        // setContentView having run, which onCreate does first.
        mCustomRecyclerView = (CustomRecyclerView) findViewById(R2.id.recycler_view);
        mAdapter = new MultiTypeAdapter(this);

        TextItem textItem1 = new TextItem();
        // The titles carry their own numbers 1 to 3, so adding or reordering items means
        // renumbering that text by hand.
        textItem1.title = "1.什么是问咖优惠券？";
        textItem1.subtitle = "优惠券是指示例问咖发放给用户，在提交订单后，用于抵扣订单金额的电子券。";
        mAdapter.addItem(textItem1);

        TextItem textItem2 = new TextItem();
        textItem2.title = "2.问咖优惠券使用条件？";
        // The rules are joined with "\n" into one subtitle, so they show as a single multi-line
        // item and not as five list entries.
        textItem2.subtitle = "1）优惠券将与用户账号进行绑定，优惠券不可提现，买卖，兑换，转赠他人。"
                + "\n" + "2）每个订单只能使用一张问咖优惠券，且不找零。"
                + "\n" + "3）用户的订单符合优惠券券面注明的使用条件。"
                + "\n" + "4）每名大咖可接受带优惠券的约见5单，超过5单不接收优惠券支付。"
                + "\n" + "5）优惠券仅限百度钱包支付时使用。";
        mAdapter.addItem(textItem2);

        TextItem textItem3 = new TextItem();
        textItem3.title = "3.下单时使用优惠券，后来取消订单，优惠券还会返还吗？";
        textItem3.subtitle = "会的。取消订单后，优惠券会自动返还到用户账户中。";
        mAdapter.addItem(textItem3);

        TextItem textItem4 = new TextItem();
        textItem4.title = "特别提示：";
        textItem4.subtitle = "用户不得与大咖之间利用优惠券实施欺诈等非法行为以达到套取现金等目的。"
                + "如示例问咖发现用户存在前述违规行为，示例问咖有权拒绝该用户/大咖使用优惠券，并不支付优惠券相关费用，"
                + "并通过法律途径依法追究该用户的法律责任。" + "\n" + "问咖保留对该活动的最终解释权。"
                + "\n" + "如有疑问，请致电问咖客服：000-00000000。";
        mAdapter.addItem(textItem4);

        // The adapter is attached only after all four items are added, so the list is complete
        // when it is first laid out.
        mCustomRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public EventHandler getEventHandler() {
        return null;
    }
}
