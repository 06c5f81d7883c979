/*
 * Lets the current account offer up to three date options for a student to choose from, with an
 * address and a location per option when topicType is 1. bindHolder rebuilds the option rows from
 * orderInfo.optionList on every bind. The add dialog, date pickers, address watcher and delete
 * button then edit that list, either through the OptionListItem or directly on each OptionItem.
 * Row views and list entries must stay in the same order, because deletion maps a list index to a
 * child view. Times earlier than now are refused with a toast.
 */
package com.baidu.consult.a;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.R;
import com.baidu.consult.event.EventOrderGotoConfirm;
import com.baidu.consult.holder.AddItemHolder;
import com.baidu.consult.item.OptionListItem;
import com.baidu.consult.widget.DateTimePicker;
import android.animation.AnimatorListenerAdapter;
import com.baidu.iknow.common.listener.SimpleTextWatcher;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.adapter.Item;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.adapter.ItemHolder;
import com.baidu.iknow.core.model.OptionItem;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.util.List;

public class SelectDateAddressItem extends ItemBinder {

    public SelectDateAddressItem(int type) {
        super(R.layout.item_order_select_date_address);
    }

    @Override
    protected void bindItem(Context context, ItemHolder holder, Item item, int position) {
        bindHolder(context, (AddItemHolder) holder, (OptionListItem) item, position);
    }

    @Override
    protected ItemHolder createHolder(Context context, View itemView, int position) {
        return newHolder(context, itemView, position);
    }

    protected AddItemHolder newHolder(Context context, View itemView, int position) {
        return new AddItemHolder(itemView);
    }

    protected void bindHolder(
            final Context context, AddItemHolder holder, final OptionListItem item, int position) {
        // Clearing first keeps a recycled holder from stacking duplicate option rows on rebind.
        holder.containerLayout.removeAllViews();
        List<OptionItem> optionList = item.bundle.orderDetail.orderInfo.optionList;
        // A null list draws no rows and leaves the add button visible.
        if (optionList != null) {
            for (OptionItem option : optionList) {
                addOptionView(context, holder, option, item);
            }
        }
        // 根据约见类型设置提示文案
        if (item.bundle.orderDetail.orderInfo.topicType != 1) {
            holder.labelTv.setText("提供1-3个时间让学员选择");
        } else {
            holder.labelTv.setText("提供1-3个时间/地点让学员选择");
        }

        // 已有3条数据的时候就不显示点击添加的按钮了
        if (optionList != null && optionList.size() == 3) {
            // The add button's click listener is attached only on the branch where the button is
            // visible.
            holder.addLayout.setVisibility(View.GONE);
        } else {
            holder.addLayout.setVisibility(View.VISIBLE);
            holder.addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddDateDialog(context, holder, item);
                }
            });
        }
    }

    /**
     * Returns true for any time earlier than the current clock, so the caller stores nothing. For
     * example, a time one minute ago is refused. The toast appears only when the context is a
     * KsBaseActivity, but the refusal happens either way.
     */
    private static boolean refusedAsPast(Context context, long time) {
        if (time < System.currentTimeMillis()) {
            if (context instanceof KsBaseActivity) {
                ((KsBaseActivity) context).showToast("预约时间不合法，需在当前时间之后");
            }
            return true;
        }
        return false;
    }

    private void showAddDateDialog(
            final Context context, final AddItemHolder holder, final OptionListItem item) {
        // A new option's picker starts from 0L, unlike editing an existing option, which starts
        // from that option's time.
        final DateTimePicker dateTimePicker = new DateTimePicker(context, 0L);
        dateTimePicker.buildDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OptionItem option = new OptionItem();
                long time = dateTimePicker.getTime();
                if (!refusedAsPast(context, time)) {
                    option.dateTime = time;
                    // A row is appended only when addOption accepts the option. After that the
                    // list size is checked again so the add button hides on reaching three.
                    if (item.addOption(option)) {
                        addOptionView(context, holder, option, item);
                        if (item.bundle.orderDetail.orderInfo.optionList.size() == 3) {
                            holder.addLayout.setVisibility(View.GONE);
                        } else {
                            holder.addLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // nothing
            }
        });
    }

    private void addOptionView(
            final Context context, final AddItemHolder holder, final OptionItem option,
            final OptionListItem item) {
        // Inflated without attaching, then added at the end of containerLayout. Row order thus
        // follows insertion order, which the delete path relies on when it removes a child by list
        // index.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.include_order_expert_option, holder.containerLayout, false);
        holder.containerLayout.addView(view);
        ImageView closeView = (ImageView) view.findViewById(R.id.close_tv);
        TextView dateContentView = (TextView) view.findViewById(R.id.date_content_tv);
        dateContentView.setText(CommonUtils.formatDateTime(option.dateTime));
        bindDatePicker(context, dateContentView, option);
        View locationLayout = view.findViewById(R.id.location_ll);
        View addressLayout = view.findViewById(R.id.address_ll);
        // topicType 1 shows an editable address and a tappable location field. Other types hide
        // both, so the option carries only its date.
        if (item.bundle.orderDetail.orderInfo.topicType == 1) {
            addressLayout.setVisibility(View.VISIBLE);
            EditText addressEdit = (EditText) view.findViewById(R.id.address_content_edt);
            // The text is set before the watcher is attached, so filling the field from
            // option.address does not write back into the option.
            addressEdit.setText(option.address);
            bindKeyboardOnClick(addressEdit);
            bindAddressWatcher(addressEdit, option);
            locationLayout.setVisibility(View.VISIBLE);
            EditText locationEdit = (EditText) view.findViewById(R.id.location_content_edt);
            locationEdit.setText(option.location);
            // The location is not edited here. Tapping notifies every registered
            // EventOrderGotoConfirm listener with this item and option.
            locationEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 位置选择
                    EventBindingLocator.getNotifyAll(EventOrderGotoConfirm.class).onExpertPickLocation(
                            item, option);
                }
            });
        } else {
            locationLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        }
        bindDeleteButton(closeView, holder, option, item);
    }

    // 绑定时间选择
    private void bindDatePicker(
            final Context context, final TextView dateView, final OptionItem option) {
        // A non-Activity context makes this tap do nothing.
        dateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context opens the picker. The picker starts at the option's
                // current time, and a chosen time that is not in the past overwrites both
                // option.dateTime and the row text immediately.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    final DateTimePicker picker = new DateTimePicker(activity, option.dateTime);
                    picker.buildDialog(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            long time = picker.getTime();
                            if (!refusedAsPast(context, time)) {
                                option.dateTime = time;
                                dateView.setText(CommonUtils.formatDateTime(option.dateTime));
                            }
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // nothing
                        }
                    });
                }
            }
        });
    }

    // 地址输入同步到选项
    private void bindAddressWatcher(EditText addressEdit, final OptionItem option) {
        // Each keystroke writes the current text straight into the option, so no separate save
        // step exists.
        addressEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A null Editable is stored as an empty string, not null.
                option.address = s == null ? "" : s.toString();
            }
        });
    }

    // 绑定删除按钮事件
    private void bindDeleteButton(
            final ImageView deleteView, final AddItemHolder holder, final OptionItem option,
            final OptionListItem item) {
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the delete button's own context to build the dialog, not the Context passed
                // to bindHolder.
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(deleteView.getContext());
                builder.setLayout(R.layout.custom_blue_alert_dialog);
                builder.setTitle("提示");
                builder.setMessage("是否删除本条约见选项");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // removeOption's returned index picks the matching child view. It is
                        // captured before the animation so the same position is removed when the
                        // animation ends.
                        final int index = item.removeOption(option);
                        View targetView = holder.containerLayout.getChildAt(index);
                        // The row slides right by its own width before it is removed from the
                        // container.
                        targetView.animate()
                                .translationX(targetView.getWidth())
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        // The view is removed only after the slide ends, and the
                                        // add button is then re-evaluated from the list's size at
                                        // that moment.
                                        holder.containerLayout.removeViewAt(index);
                                        if (item.bundle.orderDetail.orderInfo.optionList.size() == 3) {
                                            holder.addLayout.setVisibility(View.GONE);
                                        } else {
                                            holder.addLayout.setVisibility(View.VISIBLE);
                                        }
                                    }
                                })
                                .start();
                        // The dialog closes right away while the slide animation carries on.
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }

    // 点击输入框时弹出软键盘
    private void bindKeyboardOnClick(final EditText editText) {
        // Opens the soft keyboard explicitly when the field is tapped.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.showKeyboard(editText.getContext(), editText);
            }
        });
    }
}
