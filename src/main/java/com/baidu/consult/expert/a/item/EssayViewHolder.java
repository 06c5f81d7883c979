/*
 * Shows one article row with a cover image, title, view count, creation date and an optional
 * result line. A click on the row opens the article's tarUrl, and the delete button raises a
 * delete event. The row listener is set once per holder and reads the item at click time. The
 * delete listener is replaced on every bind and captures that bind's item and position.
 */
package com.baidu.consult.expert.a.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.expert.adapter.model.PersonalPieceItem;
import com.baidu.consult.expert.event.EventDeleteExpertEssay;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.support.MessageNavigator;
import com.baidu.iknow.core.widget.ConsultImageView;
import com.baidu.iknow.yap.core.EventBindingLocator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EssayViewHolder extends ItemBinder<PersonalPieceItem> {
    private ConsultImageView essayImage;
    private TextView titleView;
    private TextView viewCountView;
    private TextView dateView;
    private TextView resultView;
    private TextView deleteView;

    public EssayViewHolder() {
        super(R2.layout.item_essay_list);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        essayImage = (ConsultImageView) view.findViewById(R2.id.im_essay);
        titleView = (TextView) view.findViewById(R2.id.tv_essay_title);
        viewCountView = (TextView) view.findViewById(R2.id.view_count);
        dateView = (TextView) view.findViewById(R2.id.essay_date);
        resultView = (TextView) view.findViewById(R2.id.essay_result);
        deleteView = (TextView) view.findViewById(R2.id.essay_delete);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PersonalPieceItem item = getItem(holder);
                MessageNavigator.openLink(context, item.personal.tarUrl);
            }
        });
    }

    @Override
    protected void onBind(Context context, final PersonalPieceItem item, final int position) {
        essayImage.url(item.personal.cover);
        titleView.setText(item.personal.title);
        viewCountView.setText(item.personal.viewCount + "");
        dateView.setText(formatDate(item.personal.createTime));
        // Status 10 shows refuseReason; appending "" turns a null reason into the text "null"
        // instead of passing null to setText. Status 1 also shows the line, and every other status
        // hides it.
        if (item.personal.status == 10) {
            resultView.setVisibility(View.VISIBLE);
            resultView.setText(item.personal.refuseReason + "");
        } else if(item.personal.status == 1){
            resultView.setVisibility(View.VISIBLE);
            resultView.setText("");
        }else{
            resultView.setVisibility(View.GONE);
        }

        // The position is captured at bind time, so listeners receive the position from the last
        // bind together with the articleId.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBindingLocator.getNotifyAll(EventDeleteExpertEssay.class).deleteEssay(item.personal.articleId,position);
            }
        });
    }

    /**
     * Formats a millisecond timestamp as year-month-day in the device's default time zone,
     * creating a new formatter on each call.
     */
    private String formatDate(long timeLong) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeLong);
        Date date = cal.getTime();
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
