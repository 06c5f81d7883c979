/*
 * Shows a single activity banner image that, when tapped, opens the activity's link and logs a
 * click event. The cover is looked up in onViewCreated, given its listener in onHolderCreated, and
 * loaded with the activity's cover URL in onBind.
 */
package com.baidu.consult.home.adapter.item;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.adapter.cell.ActivityCell;
import com.baidu.iknow.core.support.MessageNavigator;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class HotActivityBannerItem extends ItemBinder<ActivityCell> {
    private CustomImageView cover;

    public HotActivityBannerItem() {
        super(ResourceIds.layout.item_home_hot_activity_item);
    }

    @Override
    protected void onViewCreated(Context context, View parent) {
        cover = (CustomImageView) parent.findViewById(ResourceIds.id.home_activity_cover);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        cover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityCell data = getItem(holder);
                // An empty or null URL skips navigation, but the click event is still reported
                // below.
                if (!TextUtils.isEmpty(data.activity.url)) {
                    MessageNavigator.openLink(context, data.activity.url);
                }
                StatLog.reportEvent("logHomeActivityBannerClick");
            }
        });
    }

    @Override
    protected void onBind(Context context, ActivityCell data, int position) {
        // Only the image is bound here; the link is read from the cell at click time.
        cover.url(data.activity.cover);
    }
}
