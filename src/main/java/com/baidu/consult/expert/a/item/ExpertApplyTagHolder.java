/*
 * Binds an expert's category list to a tag card, reusing TextViews inflated from the selected_tag
 * layout inside a LinearLayout so that their count matches the list. The title says organization
 * tags or personal tags depending on the user type. The add button is hidden once the list holds
 * exactly three entries. Tapping the card opens the tag selection screen with the bound item's
 * current categories.
 */
package com.baidu.consult.expert.a.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.expert.adapter.model.UserInfoDetailItem;
import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.atom.SelectVideoTagActivityConfig;
import com.baidu.iknow.core.model.CategoryInfo;

import java.util.List;

/**
 * 专家标签
 *
 */
public class ExpertApplyTagHolder extends ItemBinder<UserInfoDetailItem> {

    private TextView titleView;

    private LinearLayout tagContainer;

    private ImageView addButton;

    public ExpertApplyTagHolder() {
        super(R2.layout.item_expert_apply_tag);
    }

    @Override
    protected void onViewCreated(Context mContext, View rootView) {
        titleView = (TextView) rootView.findViewById(R2.id.expert_apply_tag_title);
        tagContainer = (LinearLayout) rootView.findViewById(R2.id.expert_apply_tag_container);
        addButton = (ImageView) rootView.findViewById(R2.id.expert_apply_add_tag_btn);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoDetailItem item = getItem(holder);
                // The item is read at click time, so the selection screen receives the category
                // list of the detail currently bound.
                IntentManager.launch(SelectVideoTagActivityConfig.createConfig(context, "选择大咖标签", item.detail.categoryList));
            }
        });
    }

    @Override
    protected void onBind(Context context, UserInfoDetailItem item, int position) {
        // user type 2 is an organization
        if (item.detail.userType == 2) {
            titleView.setText("机构标签");
        } else {
            titleView.setText("个人标签");
        }

        List<CategoryInfo> categoryList = item.detail.categoryList;

        // Only a size of exactly three hides the add button; a list of two shows it, and so would
        // a list of four.
        if (categoryList.size() == 3) {
            addButton.setVisibility(View.GONE);
        } else {
            addButton.setVisibility(View.VISIBLE);
        }

        // Surplus children are removed from the end: with 5 children and 2 categories, the last 3
        // are removed.
        while (tagContainer.getChildCount() > categoryList.size()) {
            tagContainer.removeViewAt(tagContainer.getChildCount() - 1);
        }

        while (tagContainer.getChildCount() < categoryList.size()) {
            // With attachToRoot true, the inflated view is added to the container, which raises
            // the child count and lets the loop end; 0 children and 3 categories inflates 3 views.
            LayoutInflater.from(context).inflate(R2.layout.selected_tag, tagContainer, true);
        }

        for (int i = 0; i < categoryList.size(); ++i) {
            CategoryInfo categoryInfo = categoryList.get(i);

            // The cast requires every child to be a TextView, which holds only when selected_tag's
            // root view is one.
            TextView tagView = (TextView) tagContainer.getChildAt(i);
            tagView.setText(categoryInfo.categoryName);
        }
    }
}
