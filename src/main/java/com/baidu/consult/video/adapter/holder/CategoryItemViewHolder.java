/*
 * Binds a selectable category row. The name view shows the category's name and selected state, and
 * a tap sends the current item and the view to every EventCategoryItemSelect listener. Nothing
 * here flips the selected flag, so the highlight changes only after another bind.
 */
package com.baidu.consult.video.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.video.R;
import com.baidu.consult.video.adapter.item.CategoryItem;
import com.baidu.consult.video.event.EventCategoryItemSelect;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class CategoryItemViewHolder extends ItemBinder<CategoryItem> {
    private TextView nameView;

    public CategoryItemViewHolder() {
        super(R.layout.item_category_item);
    }

    @Override
    protected void onViewCreated(Context context, View itemView) {
        nameView = itemView.findViewById(R.id.topic_type_name);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at tap time, so a recycled holder reports the item it shows now.
                CategoryItem item = getItem(holder);

                EventBindingLocator.getNotifyAll(EventCategoryItemSelect.class)
                        .onCategorySelected(item, nameView);
            }
        });
    }

    @Override
    protected void onBind(Context context, CategoryItem item, int position) {
        nameView.setText(item.category.categoryName);
        // Set on every bind so a recycled row does not keep the highlight of its previous item.
        nameView.setSelected(item.selected);
    }
}
