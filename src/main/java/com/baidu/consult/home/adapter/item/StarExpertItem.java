/*
 * Shows one star-expert card: a cover image, display name and title. The cover URL is built by
 * ImageUrlUtils from the user's coverId and a pixel size computed once in onViewCreated. Tapping
 * the card opens the expert detail page for the user shown at the moment of the tap.
 */
package com.baidu.consult.home.adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.intent.IntentManager;
import com.baidu.common.helper.AppEnvironment;
import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.adapter.cell.UserHeaderCell;
import com.baidu.iknow.core.atom.ExpertDetailActivityConfig;
import com.baidu.iknow.core.util.ImageUrlUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class StarExpertItem extends ItemBinder<UserHeaderCell> {
    private CustomImageView cover;
    private TextView name;
    private TextView title;

    private int coverWidth;
    private int coverHeight;

    public StarExpertItem() {
        super(ResourceIds.layout.item_home_star_expert_item);
    }

    @Override
    protected void onViewCreated(Context context, View parent) {
        cover = (CustomImageView) parent.findViewById(ResourceIds.id.home_star_expert_cover);
        name = (TextView) parent.findViewById(ResourceIds.id.home_star_expert_name);
        title = (TextView) parent.findViewById(ResourceIds.id.home_star_expert_title);

        // A fixed 190 by 225 dp box converted to pixels. onBind passes these sizes with every
        // coverId, so each cover request asks for the same dimensions.
        coverWidth = AppEnvironment.dpToPx(190.0F);
        coverHeight = AppEnvironment.dpToPx(225.0F);
    }

    @Override
    protected void onHolderCreated(final Context context, final ItemViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cell is read at click time, so a recycled holder opens the expert it
                // currently displays.
                UserHeaderCell data = getItem(holder);
                String expertId = data.user.userId;
                IntentManager.launch(ExpertDetailActivityConfig.createConfig(context, expertId));
            }
        });
    }

    @Override
    protected void onBind(Context context, UserHeaderCell data, int position) {
        // The URL is derived from the coverId and the stored size rather than read as a ready URL
        // from the user record.
        cover.url(ImageUrlUtils.getImageUrl(data.user.coverId, coverWidth, coverHeight));
        name.setText(data.user.displayName);
        title.setText(data.user.title);
    }
}
