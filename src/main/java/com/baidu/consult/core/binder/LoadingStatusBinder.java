/*
 * Binds a RangeItem to a loading row, switching between a progress spinner and a failure image and
 * optionally overriding the row height. Exactly one of the two widgets is visible after each bind.
 */
package com.baidu.consult.core.binder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.baidu.consult.common.recycler.ItemBinder;
import com.baidu.consult.common.recycler.ItemViewHolder;
import com.baidu.consult.core.R;
import com.baidu.consult.core.model.RangeItem;

public class LoadingStatusBinder extends ItemBinder<RangeItem> {
    private ProgressBar progressBar;
    private ImageView failImage;
    private View view;

    public LoadingStatusBinder() {
        super(R.layout.item_loading_status);
    }

    @Override
    protected void onViewCreated(Context context, View view) {
        progressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
        failImage = (ImageView) view.findViewById(R.id.loading_fail);
        this.view = view;
    }

    @Override
    protected void onHolderCreated(Context context, ItemViewHolder holder) {
    }

    @Override
    protected void onBind(Context context, RangeItem item, int position) {
        // 状态为1时显示加载失败图片
        if (item.status == 1) {
            progressBar.setVisibility(View.GONE);
            failImage.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
            failImage.setVisibility(View.GONE);
        }
        // A height of 0 keeps the layout height; a nonzero value such as 120 becomes a 120-pixel
        // height, and a reused view keeps it when a later item has height 0.
        if (item.height != 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = item.height;
            view.setLayoutParams(params);
        }
    }
}
