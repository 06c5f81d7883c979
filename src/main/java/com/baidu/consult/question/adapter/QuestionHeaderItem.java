/*
 * Shows the question title, a price for any role other than 2, and, for status 30 with at least
 * one view, a view count and a row of viewer avatars. The avatar row is rebuilt only when the
 * avatar list's size differs from the list cached in viewerContainer's tag. After each rebuild, a
 * global layout listener hides the avatars that do not fit in the row's measured width.
 */
package com.baidu.consult.question.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.util.QuestionUtils;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.QuestionAnswerViewItem;
import com.baidu.iknow.core.model.BDImage;
import com.baidu.iknow.core.support.ViewUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

import java.util.List;

/**
 * 问题标题信息展示
 */
public class QuestionHeaderItem extends ItemBinder<QuestionAnswerViewItem> {
    private TextView titleView; // 问题标题
    private TextView viewCountView;
    private LinearLayout viewerContainer; // 围观信息容器
    private LinearLayout viewerAvatarContainer; // 围观头像容器
    private TextView priceView; // 问题价格

    /**
     * Kept in a field so the listener can pass itself to removeOnGlobalLayoutListener after its
     * first run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public QuestionHeaderItem() {
        super(R.layout.item_question_detail_question_header);
    }

    @Override
    protected void onViewCreated(Context context, View convertView) {
        titleView = (TextView) convertView.findViewById(R.id.question_title);
        viewCountView = (TextView) convertView.findViewById(R.id.question_view_count);
        viewerContainer = (LinearLayout) convertView.findViewById(R.id.question_viewer_container);
        viewerAvatarContainer = (LinearLayout) convertView.findViewById(R.id.question_viewer_avatar);
        priceView = ViewUtils.findView(convertView, R.id.question_answer_price);
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {

    }

    @Override
    protected void onBind(final Context context, QuestionAnswerViewItem item, int position) {
        // 问题标题
        titleView.setText(item.question.question);
        boolean isViewerPerspective = item.view.questionUserRole == 2;
        // Only status 30 can show the viewer block, and even then a viewCount of 0 hides it; every
        // other status hides it.
        switch (item.question.status) {
            default:
                viewerContainer.setVisibility(View.GONE);
                break;

            case 30:
                if (item.answer.viewCount == 0) {
                    viewerContainer.setVisibility(View.GONE);
                } else {
                    viewerContainer.setVisibility(View.VISIBLE);
                    CharSequence charSequence = QuestionUtils.formatCount(item.answer.viewCount);
                    viewCountView.setText(charSequence + "人查看：");
                }
                break;
        }

        if (!isViewerPerspective) {
            priceView.setVisibility(View.VISIBLE);
            priceView.setText(formatPrice(context, item.question.price));
        } else {
            priceView.setVisibility(View.GONE);
        }

        int avatarSize = context.getResources().getDimensionPixelSize(R.dimen.ds50);
        // 避免重复填充数据
        List<BDImage> avatarList = item.view.avatarList;
        // The tag holds the list that was last rendered. Only sizes are compared, so a new list of
        // the same length is treated as already shown and its avatars are not rebuilt. The avatars
        // are also rebuilt while the viewer block is hidden.
        List<BDImage> originalAvatarList = (List<BDImage>) viewerContainer.getTag();
        if (originalAvatarList == null || originalAvatarList.size() != avatarList.size()) {
            viewerAvatarContainer.removeAllViews();
            viewerContainer.setTag(item.view.avatarList);

            // At most 10 avatar views are created, so a list of 14 yields 10.
            final int max = 10;
            int avatarNum = Math.min(max, avatarList.size());

            for (int i = 0; i < avatarNum; ++i) {
                BDImage avatar = avatarList.get(i);

                CustomImageView imageView = new CustomImageView(context);
                imageView.getBuilder().setShape(2).build();

                imageView.setLayoutParams(new LinearLayout.LayoutParams(avatarSize, avatarSize));
                imageView.url(avatar.url);
                viewerAvatarContainer.addView(imageView);
            }

            // 布局完成后隐藏放不下的头像
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The running total starts at minus one gap, so n avatars count n widths plus
                    // n-1 gaps. With 50px avatars, a 20px gap and a 300px row, the totals are 50,
                    // 120, 190, 260 and 330, so the fifth avatar is hidden. Because the totals
                    // only grow, every avatar after the first one that overflows is hidden too.
                    int containerWidth = viewerAvatarContainer.getWidth();
                    int gapSize = ResourceUtils.getDimensionPixelSize(context, R.dimen.ds20);

                    int totalWidth = -gapSize;
                    for (int i = 0; i < viewerAvatarContainer.getChildCount(); ++i) {
                        View avatar = viewerAvatarContainer.getChildAt(i);
                        totalWidth += avatar.getWidth() + gapSize;
                        if (totalWidth > containerWidth) {
                            avatar.setVisibility(View.GONE);
                        } else {
                            avatar.setVisibility(View.VISIBLE);
                        }
                    }
                    // The listener removes itself only on JELLY_BEAN and later; on older versions
                    // it stays registered and runs on every layout pass.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        viewerContainer.getViewTreeObserver().
                                removeOnGlobalLayoutListener(globalLayoutListener);
                    }
                }
            };

            viewerContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Whole yuan print without decimals and other amounts as a float: 3000 gives "30元" and 1250
     * gives "12.5元". Only the number part is enlarged to ds34 and made bold; 元 keeps the view's
     * own style.
     */
    private CharSequence formatPrice(Context context, int cent) {
        boolean isFloat = cent % 100 != 0;
        String content;
        if (isFloat) {
            content = String.valueOf(cent / 100.0f);
        } else {
            content = String.valueOf(cent / 100);
        }

        Resources resources = context.getResources();

        SpannableStringBuilder sb = new SpannableStringBuilder(content + "元");
        int textSize = resources.getDimensionPixelSize(R.dimen.ds34);
        sb.setSpan(new AbsoluteSizeSpan(textSize), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new StyleSpan(Typeface.BOLD), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

}
