/*
 * A dialog offering five share targets, each a TextView in an inflated layout. onCreate inflates
 * the content, attaches one shared click listener to all five targets, and then sets that view as
 * the content. A tap parses the view's tag as an integer index, passes it to the
 * OnShareItemClickListener and dismisses the dialog. The listener comes from the constructor or
 * from SetOnShareItemClick and is read at click time, so it can be set or replaced at any point
 * before a tap.
 */
package com.baidu.common.widgets.dialog.sharedialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.widgets.ResourceIds;
import com.baidu.common.widgets.dialog.CustomAlertDialog;

public class ShareDialog extends CustomAlertDialog {
    private OnShareItemClickListener shareListener = null;

    private View contentView;

    private TextView mmView;
    private TextView friendView;
    private TextView qzoneView;
    private TextView qqView;
    private TextView weiboView;

    public ShareDialog(Context context) {
        super(context, ResourceIds.Style.BottomDialog);
    }

    public ShareDialog(Context context, boolean cancelable, OnShareItemClickListener mOnShareItemClickListener) {
        // Unlike the one-argument constructor, this one does not pass
        // ResourceIds.Style.BottomDialog.
        super(context, cancelable, null);
        shareListener = mOnShareItemClickListener;
    }

    public void SetOnShareItemClick(OnShareItemClickListener mItemClickListener) {
        shareListener = mItemClickListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        contentView = getLayoutInflater().inflate(ResourceIds.Layout2.view_share_dialog, null);
        mmView = (TextView) contentView.findViewById(ResourceIds.Id.tv_share_mm);
        friendView = (TextView) contentView.findViewById(ResourceIds.Id.tv_share_friend);
        qzoneView = (TextView) contentView.findViewById(ResourceIds.Id.tv_share_qzone);
        qqView = (TextView) contentView.findViewById(ResourceIds.Id.tv_share_qq);
        weiboView = (TextView) contentView.findViewById(ResourceIds.Id.tv_share_weibo);

        // These calls run in onCreate, after construction, so they override any cancelable value
        // given to the two-argument constructor. Back presses and taps outside the window both
        // cancel the dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int id = v.getId();
                // The index comes from each view's tag, not its id, so the layout must give every
                // target a tag holding an integer string. Integer.parseInt throws
                // NumberFormatException on a missing tag (String.valueOf gives "null") or on a
                // non-numeric tag.
                int index = Integer.parseInt(String.valueOf(v.getTag()));
                if (id == ResourceIds.Id.tv_share_mm) {
                    shareListener.onShareItemClick(index);
                } else if (id == ResourceIds.Id.tv_share_friend) {
                    shareListener.onShareItemClick(index);
                } else if (id == ResourceIds.Id.tv_share_qzone) {
                    shareListener.onShareItemClick(index);
                } else if (id == ResourceIds.Id.tv_share_qq) {
                    shareListener.onShareItemClick(index);
                } else if (id == ResourceIds.Id.tv_share_weibo) {
                    shareListener.onShareItemClick(index);
                } else if (id == ResourceIds.Id.dialog_outside) {
                    dismiss();
                }
                // This runs after whichever branch matched, so every click on an attached view
                // closes the dialog.
                dismiss();
            }
        };

        mmView.setOnClickListener(clickListener);
        friendView.setOnClickListener(clickListener);
        qzoneView.setOnClickListener(clickListener);
        qqView.setOnClickListener(clickListener);
        weiboView.setOnClickListener(clickListener);

        setContentView(contentView);
    }
}
