/*
 * Binds the comment row of an order. It shows an averaged star rating, the user's name, avatar and
 * comment, and a tag strip rebuilt on every bind. It fills as many photos as the holder has slots,
 * with tap-to-browse, plus an optional reply. Padding depends on the user type. All data comes
 * from item.bundle.orderDetail, mainly its commentInfo, and the holder supplies the views.
 */
package com.baidu.consult.a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.common.helper.InflaterHelper;
import com.baidu.common.intent.IntentManager;
import com.baidu.consult.R;
import com.baidu.consult.holder.CommentHolder;
import com.baidu.consult.item.CommentScoreItem;
import com.baidu.iknow.core.adapter.ItemBinder;
import com.baidu.iknow.core.atom.ImageBrowserActivityConfig;
import com.baidu.iknow.core.item.OrderBundle;
import com.baidu.iknow.core.model.BDImage;
import com.baidu.iknow.core.model.CommentBrief;
import com.baidu.iknow.core.model.TagItem;
import com.baidu.iknow.core.util.ArrayUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单流程：评价
 */
public class OrderRatingAdapter extends ItemBinder<CommentScoreItem, CommentHolder> {

    public OrderRatingAdapter(int layoutId) {
        super(R.layout.item_order_rating);
    }

    @Override
    protected CommentHolder createHolder(Context context, View root, int viewType) {
        return new CommentHolder(root);
    }

    @Override
    protected void bindItem(Context context, CommentHolder holder, CommentScoreItem item, int position) {
        final OrderBundle bundle = item.bundle;
        holder.ratingBar.setIsIndicator(true);
        // The two scores are averaged in float; for example, satisfactory 5 and technical 4 give
        // 4.5 stars. Indicator mode keeps the user from changing the rating.
        holder.ratingBar.setRating((item.getSatisfactory() + item.getTechnical())/2f);
        holder.nameTv.setText(item.bundle.orderDetail.userInfo.displayName);
        holder.avatarView.getBuilder().setPlaceholderDrawable(R.drawable.default_avatar).setErrorDrawable(R.drawable.default_avatar).build().
                url(item.bundle.orderDetail.userInfo.avatar);
        holder.commentTv.setText(item.bundle.orderDetail.commentInfo.comment);

        //tags
        final CommentBrief commentInfo = bundle.orderDetail.commentInfo;
        // isEmpty is called directly, so tagList must not be null; pidList below has the same
        // requirement.
        if(commentInfo.tagList.isEmpty()){
            holder.tagsLayout.setVisibility(View.GONE);
        } else{
            holder.tagsLayout.setVisibility(View.VISIBLE);
            // Clearing first stops tags from an earlier bind of a recycled view from piling up.
            holder.tagsLayout.removeAllViews();
            for(TagItem tag : bundle.orderDetail.commentInfo.tagList){
                // The item is inflated with attachToRoot false so it gets layout params from
                // tagsLayout, then added by hand. The tag name goes into its first child.
                ViewGroup tagView = (ViewGroup)InflaterHelper.getInstance().inflate(context,
                        R.layout.select_tag_item, holder.tagsLayout, false);
                ((TextView)tagView.getChildAt(0)).setText(tag.tagName);
                holder.tagsLayout.addView(tagView);
            }
        }

        // image list
        if(commentInfo.pidList.isEmpty()){
            holder.photoGroup.setVisibility(View.GONE);
        } else {
            holder.photoGroup.setVisibility(View.VISIBLE);
            // The loop walks the photo slots, not the images. Slots past the end of the list are
            // hidden. Images beyond the slot count are not shown in the row, but they still reach
            // the browser.
            for (int index = 0; index < holder.photoViews.length; index++) {
                final CustomImageView img = holder.photoViews[index];
                // The slot's parent container is what gets shown or hidden, and its id later picks
                // the starting image.
                final View parent = (View) holder.photoViews[index].getParent();
                if (index < commentInfo.pidList.size()) {
                    parent.setVisibility(View.VISIBLE);
                    img.url(commentInfo.pidList.get(index).url);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The list is built at click time from the whole pidList. For example,
                            // with three images where the tapped slot's container is second in
                            // photoContainerIds, the browser opens all three at position 1.
                            final List<String> imgUrls = new ArrayList<String>();
                            for (BDImage info : commentInfo.pidList) {
                                imgUrls.add(info.url);
                            }
                            // 按图片容器的 id 确定起始位置
                            int initPosition = ArrayUtils.indexOf(CommentHolder.photoContainerIds, parent.getId());
                            IntentManager.launch(ImageBrowserActivityConfig.createUriConfig(context,imgUrls, initPosition));
                        }
                    });
                } else {
                    // INVISIBLE keeps empty slots taking up space, so the visible photos keep
                    // their places.
                    parent.setVisibility(View.INVISIBLE);
                }
            }
        }

        // reply
        if(item.getStage() == 2004) {
            // Only stage 2004 shows the reply. Any other stage hides the container.
            holder.replyContainer.setVisibility(View.VISIBLE);
            holder.replyTv.setText(context.getString(R.string.evaluate_reply, bundle.orderDetail.commentInfo.reply));
        } else {
            holder.replyContainer.setVisibility(View.GONE);
        }

        // 大咖：隐藏评分区域
        if(item.getUserType() == 2){
            // For user type 2 the label, divider and rating bar are hidden, and the bottom padding
            // becomes ds30. Otherwise the rating bar is shown, the top padding becomes ds30 and
            // the bottom padding becomes 0.
            holder.labelTv.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.GONE);
            holder.ratingBar.setVisibility(View.GONE);
            // The left, top and right padding keep their current values; only the bottom changes.
            holder.rootView.setPadding(holder.rootView.getPaddingLeft(), holder.rootView.getPaddingTop(),
                    holder.rootView.getPaddingRight(), context.getResources().getDimensionPixelSize(R.dimen.ds30));
        } else{
            holder.ratingBar.setVisibility(View.VISIBLE);
            // This resets the bottom padding to 0, undoing the ds30 set by the other branch on a
            // recycled view.
            holder.rootView.setPadding(holder.rootView.getPaddingLeft(), context.getResources().getDimensionPixelOffset(R.dimen.ds30),
                    holder.rootView.getPaddingRight(), 0);
        }
    }
}
