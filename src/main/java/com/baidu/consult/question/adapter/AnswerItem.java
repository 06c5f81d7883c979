/*
 * Shows the answer body either in full or as a blurred placeholder with a pay button. onBind fills
 * the content when the view status is 10, the question status is 40 or 50, or the user role is
 * anything other than 1; otherwise it shows the blur image and pay button and hides the content.
 * Tapping the pay button is forwarded as an onViewQuestionClk call on the notify tail that
 * EventBindingLocator returns for EventQuestionViewClk.
 */
package com.baidu.consult.question.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.appinfo.AppInfoManager;
import com.baidu.consult.core.util.QuestionUtils;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.QuestionAnswerViewUserItem;
import com.baidu.consult.question.event.EventQuestionViewClk;
import com.baidu.iknow.common.rich.RichTextUtils;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.baidu.iknow.yap.core.EventBindingLocator;

/**
 * 回答
 */
public class AnswerItem extends ItemBinder<QuestionAnswerViewUserItem> {
    private LinearLayout answerContainer; // 回答内容容器
    private ImageView blurImageView; // 回答内容模糊图片
    private TextView payButton; // 付费查看按钮

    public AnswerItem() {
        super(R.layout.item_question_detail_answer);
    }

    @Override
    protected void onViewCreated(Context context, View convertView) {
        answerContainer = (LinearLayout) convertView.findViewById(R.id.question_answer_container);
        blurImageView = (ImageView) convertView.findViewById(R.id.question_blur_answer);
        payButton = (TextView) convertView.findViewById(R.id.question_view_pay_btn);
        payButton.setOnTouchListener(TouchAlphaListener.INSTANCE);
        // The price is read once, when the view is created, and divided by 100 with integer
        // division, so 150 cents shows as "1元 查看回答".
        payButton.setText(AppInfoManager.getInstance().getCheckAnswerPrice() / 100 + "元 查看回答");
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {
        // The listener reads no item data, so it can be set once per holder and needs no lookup
        // through getItem.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBindingLocator.<EventQuestionViewClk>getNotifyTail(
                        EventQuestionViewClk.class).onViewQuestionClk();
            }
        });
    }

    @Override
    protected void onBind(Context context, QuestionAnswerViewUserItem item, int position) {
        // Any one of the three conditions is enough to show the full answer; only when all three
        // fail does the locked state appear.
        if (item.view.viewStatus == 10 ||
                (item.question.status == 40 || item.question.status == 50) ||
                item.view.questionUserRole != 1) {
            blurImageView.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            answerContainer.setVisibility(View.VISIBLE);
            // The container is reused across binds, so it is emptied before filling; without this,
            // content from earlier binds would pile up. In the locked branch the old children stay
            // but are hidden.
            answerContainer.removeAllViews();
            RichTextUtils.fillContentLayout(answerContainer, 0, item.answer.contentList);
        } else {
            blurImageView.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.VISIBLE);
            answerContainer.setVisibility(View.GONE);
        }
    }
}
