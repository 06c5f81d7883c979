/*
 * Draws a settings row with a fixed icon and label, ignoring its bound data, and opens the
 * settings screen when tapped.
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
import com.baidu.consult.usercenter.R;
import com.baidu.consult.usercenter.item.SpacerItem;
import com.baidu.iknow.core.atom.SettingsActivityConfig;

public class SettingsItem extends ItemBinder<SpacerItem> {

    private ViewGroup container;
    private ImageView iconView;
    private TextView titleView;

    public SettingsItem() {
        super(R.layout.item_usercenter_last_item);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        iconView = (ImageView) view.findViewById(R.id.im_item_icon);
        titleView = (TextView) view.findViewById(R.id.user_role);
        container = (ViewGroup) view.findViewById(R.id.con);
    }

    @Override
    protected void onHolderCreated(final Context context, ItemViewHolder holder) {
        // There is no login check here, unlike the other rows, so the settings screen opens for
        // logged-out users too.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentManager.launch(SettingsActivityConfig.createConfig(context));
            }
        });
    }

    @Override
    protected void onBind(Context context, SpacerItem data, int position) {
        iconView.setImageResource(R.drawable.settings);
        titleView.setText("设置");
    }
}
