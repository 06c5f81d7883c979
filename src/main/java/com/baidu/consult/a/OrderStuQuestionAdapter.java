/*
 * Binds the order's question and introduction block. The numbered question list and the
 * introduction text are each shown both as read-only text and in an edit field, with a character
 * counter out of 300. item.selected switches between the read-only and edit views. User type and
 * stage then adjust the labels and the edit/save buttons, overriding part of what selected set.
 * Taps on the edit fields, text views and buttons open either the question-list manager or the
 * user-modify screen with the current order data.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.R;
import com.baidu.consult.holder.QuestionHolder;
import com.baidu.consult.item.ReviewItem;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.atom.OrderUserModifyActivityConfig;
import com.baidu.iknow.core.atom.QuestionListManagerActivityConfig;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.OrderDetail;
import com.baidu.iknow.core.model.QuestionItem;

import java.util.List;

/**
 * [订单流程]用户问题
 */
public class OrderStuQuestionAdapter extends ItemBinder<ReviewItem, QuestionHolder> {

    public OrderStuQuestionAdapter(int layoutId) {
        super(R.layout.item_order_stu_ques);
    }

    @Override
    protected QuestionHolder createHolder(Context context, View root, int viewType) {
        return new QuestionHolder(root);
    }

    @Override
    protected void bindItem(Context context, QuestionHolder holder, ReviewItem item, int position) {
        final OrderBundle bundle = item.bundle;
        OrderDetail order = bundle.orderDetail.orderInfo;
        // This must run before the user-type block, which can hide studentEditTv and studentSaveTv
        // again even when selected is false.
        setButtonsVisibility(holder, item.selected);
        bindInputCount(buildQuestionText(bundle), holder.inputEdit, holder.inputNumTv, holder.contentTv);
        bindInputCount(bundle.orderDetail.orderInfo.introduction, holder.studentInputEdit, holder.studentInputNumTv, holder.studentContentTv);
        // Every user type other than 2 lands here, so the else-if below is always true once
        // reached.
        if(item.getUserType() != 2){ //学员
            holder.labelTv.setText(context.getString(R.string.order_user_question_label));
            holder.studentLabelTv.setText(context.getString(R.string.order_user_introduce_label));
            // For users of other types, the edit and save buttons appear only at stage 1001,
            // whatever selected is. At that stage, read-only and edit controls can therefore show
            // together.
            if(item.getStage() == 1001){
                holder.studentEditTv.setVisibility(View.VISIBLE);
                holder.studentSaveTv.setVisibility(View.VISIBLE);
            } else {
                holder.studentEditTv.setVisibility(View.GONE);
                holder.studentSaveTv.setVisibility(View.GONE);
            }
        } else if(item.getUserType() == 2){ //大咖
            holder.labelTv.setText(context.getString(R.string.order_expert_question_label));
            holder.studentLabelTv.setText(context.getString(R.string.order_expert_introduce_label));
            holder.studentEditTv.setVisibility(View.GONE);
            holder.studentSaveTv.setVisibility(View.GONE);
        }

        //修改问题
        holder.inputEdit.setOnClickListener(new View.OnClickListener() {
            // The question edit field always opens the question manager with the current list, the
            // order id and the selected flag.
            @Override
            public void onClick(View view) {
                IntentManager.launch(QuestionListManagerActivityConfig.
                        createOrderQuestionConfig(context, order.questionList, order.orderId, item.selected));
            }
        });
        // At other stages, or for user type 2, no listener is set here, so contentTv keeps any
        // listener it already had.
        if(item.getStage() == 1001 && item.getUserType() != 2){
            holder.contentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //修改问题
                    IntentManager.launch(QuestionListManagerActivityConfig.
                            createOrderQuestionConfig(context, order.questionList, order.orderId, item.selected));
                }
            });
        }
        // studentEditTv opens the question manager, not the introduction editor.
        holder.studentEditTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.launch(QuestionListManagerActivityConfig.
                        createOrderQuestionConfig(context, order.questionList, order.orderId, item.selected));
            }
        });

        if(item.getStage() == 1001 && item.getUserType() != 2){
            holder.studentContentTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The introduction text opens the modify screen with the order and topic data,
                    // under the same stage and user-type condition as above.
                    IntentManager.launch(OrderUserModifyActivityConfig.
                            createConfig(context, bundle.orderDetail.orderInfo, bundle.orderDetail.topicInfo, item.selected));
                }
            });
        }

        holder.studentInputEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.launch(OrderUserModifyActivityConfig.
                        createConfig(context, bundle.orderDetail.orderInfo, bundle.orderDetail.topicInfo, item.selected));
            }
        });
        // Save opens the same modify screen as the introduction edit field; nothing is stored
        // here.
        holder.studentSaveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentManager.launch(OrderUserModifyActivityConfig.
                        createConfig(context, bundle.orderDetail.orderInfo, bundle.orderDetail.topicInfo, item.selected));
            }
        });


    }

    /**
     * Returns "" when there is no list. Otherwise each question becomes "n、 content" on its own
     * line; for example, two questions give "1、 A\n2、 B".
     */
    private String buildQuestionText(OrderBundle bundle){
        if(bundle.orderDetail.orderInfo.questionList == null){
            return "";
        }
        StringBuilder builder = new StringBuilder();
        List<QuestionItem> questions = bundle.orderDetail.orderInfo.questionList;
        for(int i=0; i<questions.size(); i++){
            QuestionItem question = questions.get(i);
            builder.append(i + 1).append("、").append(" ").append(question.content).append("\n");
        }
        // This drops the trailing newline. The check covers an empty list, where nothing was
        // appended.
        if(builder.length() != 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        return builder.toString();
    }

    /**
     * Puts the same content into the edit field and the read-only view, then writes "count/300" to
     * the counter. The 300 is only displayed and is not enforced here.
     */
    private void bindInputCount(String content, EditText editText, TextView textView, TextView orderTv){
        int count = 0;
        // Null or empty content counts as 0.
        if(TextUtils.isEmpty(content)){count = 0;} else {count=content.length();}
        editText.setText(content);
        orderTv.setText(content);
        String countStr = count+"";
        SpannableString ss = new SpannableString(countStr + "/300");
        // Only a non-zero count is coloured, and the span covers just the digits; for example, in
        // "42/300" it covers 0 to 2.
        if(count > 0) {
            Resources resources = editText.getResources();
            ss.setSpan(new ForegroundColorSpan(resources.getColor(R.color.ik_common_font_title_main)), 0, countStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(ss);
    }

    /**
     * When selected is true, only the two edit fields show. When false, the read-only text views
     * and the edit/save buttons show and the edit fields are hidden.
     */
    private void setButtonsVisibility(QuestionHolder holder, boolean selected){
        holder.contentTv.setVisibility(selected ? View.GONE : View.VISIBLE);
        holder.studentEditTv.setVisibility(selected ? View.GONE : View.VISIBLE);
        holder.inputEdit.setVisibility(selected ? View.VISIBLE : View.GONE);

        holder.studentContentTv.setVisibility(selected ? View.GONE : View.VISIBLE);
        holder.studentSaveTv.setVisibility(selected ? View.GONE : View.VISIBLE);
        holder.studentInputEdit.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
