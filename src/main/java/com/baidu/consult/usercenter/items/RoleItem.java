/*
 * Shows a role title row whose arrow and tap behaviour both depend on the item's iconId. When
 * iconId is 0, the arrow is visible and a tap, after a login check, opens the expert detail page
 * for the item's user. Any other value hides the arrow, and the tap does nothing.
 */
package com.baidu.consult.usercenter.items;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.item.TitledItem;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;

public class RoleItem extends ItemBinder<TitledItem> {

    private TextView roleText;
    private ImageView arrowIcon;

    public RoleItem() {
        super(R.layout.item_usercenter_role);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        roleText = (TextView) view.findViewById(R.id.user_role);
        arrowIcon = (ImageView) view.findViewById(R.id.icon);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched at tap time, so the tap uses whatever item the holder is
                // bound to now, not the one present when the listener was attached.
                TitledItem item = getItem(holder);
                if (item.iconId == 0) {
                    if (!AccountManager.getInstance().isLoggedIn()) {
                        AccountManager.getInstance().refreshAccount(context);
                    } else {
                        // item.userDetail must be non-null here, because its userId selects which
                        // expert page opens.
                        IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, item.userDetail.userId));
                    }
                }
            }
        });
    }

    @Override
    protected void onBind(Context context, TitledItem data, int postion) {
        roleText.setText(data.text);
        if (data.iconId == 0) {
            arrowIcon.setVisibility(View.VISIBLE);
        } else {
            arrowIcon.setVisibility(View.GONE);
        }
    }
}
