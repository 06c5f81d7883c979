/*
 * Binds a BannerData's banner to a full-width header image with a title line and a content line.
 * createHolder sizes the image to the screen width and a fixed aspect height, once per holder.
 * bindItem then only fills in the image URL and the two texts, so the layout is settled before any
 * data arrives.
 */
package com.baidu.consult.home.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.entity.BannerData;
import com.baidu.consult.home.holder.ExpertItemHolder;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.model.BannerInfo;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * 品牌策划头部banner数据适配类
 */

public class BrandStrategyBannerAdapter extends ItemBinder<BannerData, ExpertItemHolder> {

    private int screenWidth;            // 屏幕宽度
    private int bannerHeight;           // banner高度

    public BrandStrategyBannerAdapter() {
        super(ResourceIds.layout.item_brand_strategy_banner);
    }

    protected void bindItem(Context context, ExpertItemHolder holder, BannerData item, int position) {
        BannerInfo bannerInfo = item.banner;

        // MATRIX scaling with TOP_CROP keeps the top edge of the picture visible when its aspect
        // ratio differs from the sized view.
        holder.avatar.getBuilder().setScaleType(ImageView.ScaleType.MATRIX).setMatrixScaleType(CustomImageView.MatrixScaleType.TOP_CROP)
                .build().url(bannerInfo.img);
        // The holder's fields are used as they stand here: nameView gets the banner title and
        // titleView gets its content.
        holder.nameView.setText(bannerInfo.title);
        holder.titleView.setText(bannerInfo.content);
    }

    protected ExpertItemHolder createHolder(Context context, View itemView, int position) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // On a 1080-pixel-wide screen this gives 1080 / 1.9444444 ≈ 555.4, which the cast
        // truncates to 555.
        bannerHeight = (int) (screenWidth / 1.9444444f);    // banner图片的高是宽的0.51428倍

        ExpertItemHolder holder = new ExpertItemHolder(itemView);
        holder.avatar = (CustomImageView) itemView.findViewById(ResourceIds.id.brand_strategy_banner_image);
        // Width and height are written straight into the image's existing params object, and no
        // setLayoutParams call follows.
        ViewGroup.LayoutParams layoutParams = holder.avatar.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = bannerHeight;
        holder.nameView = (TextView) itemView.findViewById(ResourceIds.id.brand_strategy_banner_title);
        holder.titleView = (TextView) itemView.findViewById(ResourceIds.id.brand_strategy_banner_info);

        return holder;
    }
}
