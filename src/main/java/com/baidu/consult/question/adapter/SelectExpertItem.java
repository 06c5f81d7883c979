/*
 * Binds one expert row in an expert picker: avatar, name, title, up to three category tags and a
 * check box that mirrors the item's selected flag. Tapping a row marks its item selected, checks
 * the box and broadcasts onExpertSelect through EventBindingLocator. Binding an item that is
 * already selected broadcasts onExpertSelectInit, so listeners learn of preselected experts as
 * their rows appear.
 */
package com.baidu.consult.question.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.question.R;
import com.baidu.consult.question.item.UserSelectItem;
import com.baidu.consult.question.event.EventExpertSelect;
import com.baidu.consult.usercenter.view.AvatarImageView;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.yap.core.EventBindingLocator;

public class SelectExpertItem extends ItemBinder<UserSelectItem> {

    private CheckBox selectStatus;
    private TextView expertName;
    private TextView expertTitle;
    private AvatarImageView avatar;
    private TextView[] expertTags;

    private int[] expertTagIds = {
            R.id.expert_tag1, R.id.expert_tag2, R.id.expert_tag3
    };

    public SelectExpertItem() {
        super(R.layout.item_select_expert);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        avatar = (AvatarImageView) view.findViewById(R.id.ivAvatar);
        expertName = (TextView) view.findViewById(R.id.expert_name);
        expertTitle = (TextView) view.findViewById(R.id.expert_title);
        expertTags = new TextView[expertTagIds.length];
        for (int i = 0; i < expertTagIds.length; i++) {
            expertTags[i] = (TextView) view.findViewById(expertTagIds[i]);
        }
        selectStatus = (CheckBox) view.findViewById(R.id.expert_select_status);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSelectItem userSelectItem = getItem(holder);

                // The click only ever sets selected to true; this class never clears the flag or
                // unchecks other rows.
                userSelectItem.selected = true;
                selectStatus.setChecked(true);
                // Both the check box view and the item are passed, so a listener can reach the
                // row's widget as well as its data.
                EventBindingLocator.getNotifyAll(EventExpertSelect.class).onExpertSelect(selectStatus, userSelectItem);
            }
        });
    }

    @Override
    protected void onBind(Context context, UserSelectItem dataItem, int flatPosition) {
        Resources res;
        boolean selected;
        UserBrief expert;


        res = context.getResources();
        expert = dataItem.user;

        selected = dataItem.selected;

        avatar.setUserBrief(dataItem.user);
        expertName.setText(expert.displayName);
        expertTitle.setText(expert.title);
        // Shows the first three category names and hides unused slots; with no categories all
        // three are GONE.
        for (int i = 0; i < expertTags.length; i++) {
            if (i >= expert.categoryList.size()) {
                expertTags[i].setVisibility(View.GONE);
            } else {
                expertTags[i].setVisibility(View.VISIBLE);
                expertTags[i].setText(expert.categoryList.get(i).categoryName);
            }

        }

        // Set on every bind so a recycled row's check box matches this item, including clearing it
        // when selected is false.
        selectStatus.setChecked(selected);

        if (selected) {
            selectStatus.setChecked(selected);
            // Fires on every bind of a selected item, so scrolling a selected row back into view
            // notifies listeners again.
            EventBindingLocator.getNotifyAll(EventExpertSelect.class).onExpertSelectInit(selectStatus, dataItem);
        }
    }

}
