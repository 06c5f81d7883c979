/*
 * Binds a banner cell to a ViewPager sized to the full screen width and half of that as height,
 * with a dot indicator below. With more than one banner the pager reports Integer.MAX_VALUE pages
 * and maps each position onto a banner by modulo, giving an endless swipe; the indicator follows
 * the same modulo using pageCount. onBind creates the pager adapter once per holder, resets the
 * indicator and position when the banner count changes, then swaps in the new list and forces
 * every page to rebuild. Tapping a page logs a click and opens the banner's link.
 */
package com.baidu.consult.home.adapter.item;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.home.ResourceIds;
import com.baidu.consult.home.adapter.cell.BannerListCell;
import com.baidu.iknow.core.log.StatLog;
import com.baidu.iknow.core.model.HomePageBannerInfo;
import com.baidu.iknow.core.support.MessageNavigator;
import com.baidu.iknow.core.util.ImageUrlUtils;
import com.baidu.iknow.core.widget.BannerCardIndicator;
import com.baidu.iknow.core.widget.BannerCardViewPager;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

import java.util.List;

public class BannerItemHolder extends ItemBinder<BannerListCell> {
    private BannerCardViewPager viewPager;
    private BannerCardIndicator indicator;
    private int screenWidth;
    /**
     * Width and height are used both for the pager's layout size and for the resized image
     * request.
     */
    private int imageHeight;
    private BannerPagerAdapter pagerAdapter;
    /**
     * Banner count from the last bind; the page change listener reads it to pick the selected dot.
     */
    private int pageCount;

    public BannerItemHolder() {
        super(ResourceIds.layout.item_home_banner);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        indicator = (BannerCardIndicator) view.findViewById(ResourceIds.id.home_banner_indicator);
        viewPager = (BannerCardViewPager) view.findViewById(ResourceIds.id.home_banner_viewpager);
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Height is half the width. Example: 1080 px wide gives 540 px tall.
        imageHeight = (int) (screenWidth / 2f);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = imageHeight;
        viewPager.setLayoutParams(layoutParams);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                // Maps the virtual page onto a dot. Example: 3 banners with page 7 selected marks
                // dot 1.
                indicator.setSelected(i % pageCount);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onBind(Context context, BannerListCell cell, int position) {
        // The adapter is created only on the first bind; later binds reuse it through setBanners
        // below.
        if (viewPager.getAdapter() == null) {
            pagerAdapter = new BannerPagerAdapter();
            pagerAdapter.setBanners(cell.banners);
            viewPager.setAdapter(pagerAdapter);
        }
        // pageCount starts at 0, so the first bind with banners always sets up the indicator
        // (count, selected dot 0, two colors, two sizes) and moves the pager to item 0.
        if (pageCount != cell.banners.size()) {
            indicator.setData(cell.banners.size(), 0,
                    ResourceUtils.getColor(context, ResourceIds.color.general_color_3),
                    ResourceUtils.getColor(context, ResourceIds.color.general_color_1),
                    ResourceUtils.getDimenOffset(context, ResourceIds.dimen.ds12),
                    ResourceUtils.getDimenOffset(context, ResourceIds.dimen.ds10));
            viewPager.setCurrentItem(0);
        }
        pageCount = cell.banners.size();
        // A single banner hides the dots; getCount then returns 1, so the pager does not loop.
        if (pageCount == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        pagerAdapter.setBanners(cell.banners);
        // Together with getItemPosition returning POSITION_NONE, this makes every shown page be
        // instantiated again from the new list.
        pagerAdapter.notifyDataSetChanged();
    }

    private class BannerPagerAdapter extends PagerAdapter {
        private List<HomePageBannerInfo> banners;

        public void setBanners(List<HomePageBannerInfo> banners) {
            this.banners = banners;
        }

        @Override
        public int getCount() {
            // 多于一张时无限循环滑动
            return banners.size() != 1 ? Integer.MAX_VALUE : 1;
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page is reported as changed, so notifyDataSetChanged rebuilds the pages with
            // the new banners.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Turns the virtual position into a banner index. Example: 3 banners with position 5
            // gives index 2.
            final int index = position % banners.size();
            final Context context = container.getContext();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(ResourceIds.layout.home_banner_item, container, false);
            final HomePageBannerInfo banner = banners.get(index);
            CustomImageView imageView = (CustomImageView) view.findViewById(ResourceIds.id.home_banner_item_img);
            // The image is requested at the pager's own size and top-cropped to fill it.
            imageView.getBuilder()
                    .setScaleType(ImageView.ScaleType.MATRIX)
                    .setMatrixScaleType(CustomImageView.MatrixScaleType.TOP_CROP)
                    .build()
                    .url(ImageUrlUtils.getResizedImageUrl(banner.img, screenWidth, imageHeight));
            // Each page's listener captures its own banner, so the link matches the page that was
            // tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatLog.reportEvent("logHomeBannerClick");
                    MessageNavigator.openLink(context, banner.url);
                }
            });
            // The inflated view itself is returned as the page key, which isViewFromObject matches
            // by identity and destroyItem removes.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
