/*
 * Displays one icon-and-text service row and, on a tap, routes a logged-in user by the item's
 * index. Index 10 opens the expert wallet. Index 11 opens either the expert application type
 * selection or the reply screen, depending on the user's status. A logged-out tap only triggers an
 * account refresh, and any other index does nothing.
 */
package com.baidu.consult.usercenter.items;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.intent.expert.ExpertApplySelectTypeActivityConfig;
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.item.TextItem;
import com.baidu.iknow.core.account.AccountManager;
import com.baidu.iknow.core.atom.ExpertWalletActivityConfig;
import com.baidu.iknow.core.support.MessageNavigator;

public class ServiceItem extends ItemBinder<TextItem> {

    private ViewGroup container;
    private ImageView iconView;
    private TextView roleView;

    public ServiceItem() {
        super(R.layout.item_usercenter_item);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        iconView = (ImageView) view.findViewById(R.id.im_item_icon);
        roleView = (TextView) view.findViewById(R.id.user_role);
        container = (ViewGroup) view.findViewById(R.id.con);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        // The listener is set on the inner container rather than the whole row, so only taps
        // inside that container are handled.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountManager.getInstance().isLoggedIn()) {
                    AccountManager.getInstance().refreshAccount(context);
                } else {
                    // Fetched at tap time, so the index and user status come from the item
                    // currently bound to this holder.
                    TextItem item = getItem(holder);
                    switch (item.index) {
                        case 10:
                            IntentManager.launch(ExpertWalletActivityConfig.createConfig(context));
                            break;
                        case 11:
                            // Status 0 or 1 leads to application type selection, and any other
                            // status (for example 2) goes to the reply screen from
                            // MessageNavigator. item.userDetail must be non-null for index 11.
                            if (item.userDetail.status == 0 || item.userDetail.status == 1) {
                                IntentManager.launch(ExpertApplySelectTypeActivityConfig.createConfig(context));
                            } else {
                                IntentManager.launch(MessageNavigator.createReplyConfig(context));
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onBind(Context context, TextItem data, int position) {
        // The value field is used as a drawable resource id.
        iconView.setImageResource(data.value);
        roleView.setText(data.text);
    }
}
