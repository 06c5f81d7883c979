/*
 * Renders each patch answer in the bound item's answer as a vertical block of text and image views
 * inside one container, with a thin divider between consecutive blocks. onViewCreated caches the
 * container once, and every onBind clears it and rebuilds all children from
 * item.answer.patchAnswerList, so nothing from a previous binding survives. addContentViews turns
 * one patch's content list into views, sizing images to the screen width and trimming newlines
 * from text.
 */
package com.baidu.consult.question.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.helper.AppEnvironment;
import com.baidu.common.helper.ObjectUtils;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.AnswerDetailItem;
import com.baidu.iknow.core.model.ContentItem;
import com.baidu.iknow.core.model.PatchAnswerItem;
import com.baidu.iknow.core.util.ImageUrlUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

import java.util.List;

/**
 * 追加回答
 */
public class AdditionAnswerItem extends ItemBinder<AnswerDetailItem>{
    /**
     * Found once in onViewCreated and emptied and refilled by every onBind, so its children always
     * reflect only the most recent binding.
     */
    private ViewGroup containerView;

    public AdditionAnswerItem() {
        super(R.layout.item_question_detail_addition_answer);
    }

    @Override
    protected void onViewCreated(Context context, View convertView) {
        containerView = (ViewGroup) convertView.findViewById(R.id.question_addition_answer_container);
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {

    }

    @Override
    protected void onBind(Context context, AnswerDetailItem item, int position) {
        // Clearing first is required because the binder's views are reused; without it, blocks
        // from a previously bound item would stay above the new ones.
        containerView.removeAllViews();

        // Dividers go only between blocks: three patches get two dividers, and one or zero patches
        // get none.
        boolean isFirst = true;

        for (PatchAnswerItem patchAnswer : item.answer.patchAnswerList) {
            if (!isFirst) {
                addDivider(context);
            }
            isFirst = false;

            // Each patch gets its own full-width, wrap-height vertical layout so its content items
            // stack top to bottom inside one block.
            LinearLayout container = new LinearLayout(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(params);
            container.setOrientation(LinearLayout.VERTICAL);

            addContentViews(container, patchAnswer.contentList);

            containerView.addView(container);
        }
    }

    /**
     * Appends a 0.5dp full-width line with a 15dp margin above and below straight to
     * containerView, so it must be called before the next patch block is added to land between
     * blocks.
     */
    private void addDivider(Context context) {
        View divider = new View(context);

        int height = AppEnvironment.dpToPx(0.5f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);

        int gap = AppEnvironment.dpToPx(15);
        divider.setBackgroundResource(R.color.general_color_102);
        params.setMargins(0, gap, 0, gap);

        divider.setLayoutParams(params);
        containerView.addView(divider);
    }

    /**
     * Walks the content items in order and adds an image view for cType 2 and a TextView for any
     * other type, giving both 15dp horizontal padding so text and images line up.
     */
    private static void addContentViews(LinearLayout container, List<ContentItem> contentItems) {
        Context context = container.getContext();
        int padding = AppEnvironment.dpToPx(15);
        for (int j = 0; j < contentItems.size(); ++j) {
            ContentItem content = contentItems.get(j);
            if (content.cType == 2) {
                CustomImageView imageView = new CustomImageView(context);

                // Width is the screen width minus 15dp of padding on each side, and height keeps
                // the source aspect ratio: a 690px width for content 800x400 gives 1.0 * 690 * 400
                // / 800 = 345. Multiplying by 1.0 first forces floating-point division.
                int width = AppEnvironment.getScreenWidth(context) - padding * 2;
                int height = (int) (1.0 * width * content.height / content.width);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

                int verticalGap = AppEnvironment.dpToPx(15);

                // A lone item gets no margins, the first item only a bottom gap, the last only a
                // top gap and middle items both, so images are spaced from their neighbours but
                // not from the block's edges.
                if (j == 0 && j == contentItems.size() - 1) {
                    params.setMargins(0, 0, 0, 0);
                } else if (j == 0) {
                    params.setMargins(0, 0, 0, verticalGap);
                } else if (j == contentItems.size() - 1) {
                    params.setMargins(0, verticalGap, 0, 0);
                } else {
                    params.setMargins(0, verticalGap, 0, verticalGap);
                }
                imageView.setLayoutParams(params);
                imageView.url(ImageUrlUtils.getImageUrlBySize(content.value));
                imageView.setPadding(padding, 0, padding, 0);
                container.addView(imageView);
            } else {
                String text = content.value;

                // 过滤回答内容空行
                if (ObjectUtils.safeEquals(text, "\n")) {
                    continue;
                }
                // 去掉第一行空行
                if (text.startsWith("\n")) {
                    text = text.substring(1);
                }
                // 去掉最后一行空行
                if (text.endsWith("\n")) {
                    text = text.substring(0, text.length() - 1);
                }

                // Text is 15dp with 4dp of extra line spacing and the same horizontal padding as
                // the images.
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                textView.setTextColor(ResourceUtils.getColor(context, R.color.font_color_2));
                textView.setText(text);
                textView.setLineSpacing(AppEnvironment.dpToPx(4), 1.0f);
                textView.setPadding(padding, 0, padding, 0);
                container.addView(textView);
            }
        }
        container.requestLayout();
    }
}
