/*
 * Builds a share image by laying out an avatar, a user name, a user title and a topic name, and
 * drawing them into the caller's bitmap. The view always measures itself to the bitmap's exact
 * size. draw sends all drawing to a canvas wrapped around that bitmap, so the rendered result ends
 * up in the bitmap and not on the canvas the framework passes in. Values from setData appear in
 * the bitmap only after the view is drawn.
 */
package com.baidu.iknow.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.iknow.imageloader.widgets.CustomImageView;

/**
 * 安卓分享功能中组装分享布局
 */
public class ShareView extends LinearLayout {
    private CustomImageView avatarView;
    private TextView nameView;
    private TextView titleView;
    private TextView contentView;
    /**
     * Wraps the bitmap given to the constructor; every draw writes into that bitmap.
     */
    private Canvas canvas;
    private Bitmap bitmap;

    public ShareView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        // A Canvas over a bitmap needs the bitmap to be mutable, or the constructor throws.
        this.canvas = new Canvas(bitmap);

        LayoutInflater.from(context).inflate(ShareResources.Layouts.shareview, this, true);
        avatarView = (CustomImageView)findViewById(ShareResources.Ids.avatar);
        nameView = (TextView)findViewById(ShareResources.Ids.name);
        titleView = (TextView)findViewById(ShareResources.Ids.title);
        contentView = (TextView)findViewById(ShareResources.Ids.content);
        // Vertical orientation is set after inflation, and it governs how the inflated children
        // are stacked.
        setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored. For a 720x1280 bitmap, both specs become
        // EXACTLY, so the view is 720 by 1280.
        super.onMeasure(MeasureSpec.makeMeasureSpec(bitmap.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(bitmap.getHeight(), MeasureSpec.EXACTLY));

    }

    /**
     * 设置用户信息
     * @param avatar 用户头像
     * @param userName 用户名
     * @param userTitle 用户头衔
     * @param topicName 话题名称
     */
    public void setData(Bitmap avatar, String userName, String userTitle, String topicName) {
        // Wrapped with the context's resources so the drawable scales for the screen density.
        avatarView.setImageDrawable(new BitmapDrawable(getContext().getResources(), avatar));
        nameView.setText(userName);
        titleView.setText(userTitle);
        contentView.setText(topicName);
    }

    @Override
    public void draw(Canvas canvas) {
        // A first argument of 0 clears no paint flags. Anti-aliasing and bitmap filtering are
        // added to every paint during this draw.
        this.canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
        // The framework's canvas is ignored, so this view paints nothing on screen and only fills
        // the bitmap.
        super.draw(this.canvas);
    }
}
