/*
 * Binds coupon items to item_my_coupon. CouponHolder looks its views up once, and bindData fills
 * the amount, title, threshold, rule text, validity dates and status sticker from the item's
 * CouponBrief. The rule section expands and collapses on tap: item.selected is flipped, the arrow
 * is animated and updateRuleExpansion is called. bindData ends with the same call, so a rebound
 * row shows the stored state. For coupons not marked isSelfCoupon, taps on the checkbox or the row
 * are broadcast as EventMyCoupon.onCouponClk, and the checkbox's shown state comes from
 * item.enabled on each bind.
 */
package com.baidu.consult.usercenter.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.consult.usercenter.R2;
import com.baidu.consult.usercenter.event.EventMyCoupon;
import com.baidu.consult.usercenter.item2.CouponItem;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.model.CouponBrief;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class CouponAdapter extends ItemBinder {

    public CouponAdapter() {
        super(R2.layout.item_my_coupon);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindData(context, (CouponHolder) holder, (CouponItem) item, position);
    }

    @Override
    protected ItemHolder createHolder(Context context, View itemView, int itemType) {
        return createViewHolder(context, itemView, itemType);
    }

    protected CouponHolder createViewHolder(Context context, View itemView, int itemType) {
        return new CouponHolder(itemView);
    }

    protected void bindData(Context context, final CouponHolder holder, final CouponItem item, int itemType) {
        holder.ruleContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The expanded state lives on the item, not the holder, so it survives the holder
                // being rebound to another item.
                item.selected = !item.selected;

                if (item.selected) {
                    // The arrow turns from 0 to 180 degrees when expanding and back when
                    // collapsing, over 200 ms.
                    ObjectAnimator.ofFloat(holder.ruleCursor, "rotation", 0, 180).setDuration(200).start();
                } else {
                    ObjectAnimator.ofFloat(holder.ruleCursor, "rotation", 180, 0).setDuration(200).start();
                }

                updateRuleExpansion(holder, item);
            }
        });
        // Only coupons that are not the user's own get a visible checkbox and the click
        // broadcasts; own coupons hide the checkbox.
        if (!item.isSelfCoupon) {
            holder.optionCheckBox.setVisibility(View.VISIBLE);
            holder.optionCheckBox.setChecked(item.enabled);
            holder.optionCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBindingLocator.getNotifyAll(EventMyCoupon.class).onCouponClk(item);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBindingLocator.getNotifyAll(EventMyCoupon.class).onCouponClk(item);
                }
            });
        } else {
            holder.optionCheckBox.setVisibility(View.GONE);
        }

        final CouponBrief coupon = item.coupon;

        // Prices are kept in hundredths and divided with integer division, so a price of 1050
        // shows as "10"; minTargetPrice is shown the same way.
        holder.discountMoney.setText(String.valueOf(coupon.price / 100));
        holder.scopeText.setText(coupon.title);
        holder.conditionText.setText(context.getString(R2.string.coupon_condition, coupon.minTargetPrice / 100));
        holder.ruleDetail.setText(coupon.rule);

        // Statuses 0, 10 and 11 leave the coupon enabled with no sticker. Any other status
        // disables it and shows the sticker: 30 gets ic_coupon_timeout, 40 gets
        // ic_coupon_unavailable and 20 gets ic_coupon_used. Any other value shows the sticker
        // without setting its background here.
        if (coupon.status == 0
                || coupon.status == 10
                || coupon.status == 11) {
            holder.couponContainer.setEnabled(true);
            holder.sticker.setVisibility(View.GONE);
        } else {
            holder.couponContainer.setEnabled(false);
            holder.sticker.setVisibility(View.VISIBLE);
            if (coupon.status == 30) {
                holder.sticker.setBackgroundResource(R2.drawable.ic_coupon_timeout);
            } else  if (coupon.status == 40) {
                holder.sticker.setBackgroundResource(R2.drawable.ic_coupon_unavailable);
            } else if (coupon.status == 20) {
                holder.sticker.setBackgroundResource(R2.drawable.ic_coupon_used);
            }
        }

        // A startTime of 0 shows only the end date after a prefix; otherwise both formatted dates
        // are shown as a range.
        if (coupon.startTime == 0) {
            holder.timeText.setText("有效期至" + CommonUtils.formatDate(coupon.endTime));
        } else {
            holder.timeText.setText(CommonUtils.formatDate(coupon.startTime) + "至" + CommonUtils.formatDate(coupon.endTime));
        }

        updateRuleExpansion(holder, item);
    }

    /**
     * The divider goes INVISIBLE and keeps its space, while the rule text goes GONE and gives its
     * space up. The arrow's rotation is then set directly to 180 or 0 to match.
     */
    private void updateRuleExpansion(CouponHolder holder, CouponItem item) {
        if (item.selected) {
            holder.divider.setVisibility(View.VISIBLE);
            holder.ruleDetail.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.INVISIBLE);
            holder.ruleDetail.setVisibility(View.GONE);
        }

        if (item.selected) {
            holder.ruleCursor.setRotation(180);
        } else {
            holder.ruleCursor.setRotation(0);
        }
    }

    /**
     * An inner, non-static class that looks up every view once in its constructor, so binding only
     * sets values.
     */
    public class CouponHolder extends ItemHolder {

        public ViewGroup couponContainer;
        public ViewGroup ruleContainer;
        public ImageView ruleCursor;
        public TextView ruleDetail;
        public View divider;
        public CheckBox optionCheckBox;

        public TextView discountMoney;
        public TextView scopeText;
        public TextView conditionText;
        public TextView timeText;
        public ImageView sticker;

        public CouponHolder(View contentView) {
            super(contentView);

            couponContainer = (ViewGroup) contentView.findViewById(R2.id.coupon_container);
            ruleContainer = (ViewGroup) contentView.findViewById(R2.id.coupon_rule_container);
            ruleCursor = (ImageView) contentView.findViewById(R2.id.coupon_rule_cursor);
            ruleDetail = (TextView) contentView.findViewById(R2.id.coupon_rule_detail);
            divider = contentView.findViewById(R2.id.coupon_divider);
            optionCheckBox = (CheckBox) contentView.findViewById(R2.id.coupon_option);

            discountMoney = (TextView) contentView.findViewById(R2.id.coupon_discount_money);
            scopeText = (TextView) contentView.findViewById(R2.id.coupon_scope);
            conditionText = (TextView) contentView.findViewById(R2.id.coupon_condition);
            timeText = (TextView) contentView.findViewById(R2.id.coupon_time);
            sticker = (ImageView) contentView.findViewById(R2.id.coupon_sticker);
        }
    }
}
