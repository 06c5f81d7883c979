/*
 * An ImageView that shows an oval cut from another view's current rendering.
 */
package com.baidu.common.widgets.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class SharpTransparentView extends ImageView {

    private RectF clipRect = null;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private View overlayView = null;
    private Drawable backgroundDrawable = null;

    @SuppressWarnings("unused")
    private int scaleFactor = 1;
    private Bitmap bitmap = null;

    public SharpTransparentView(Context context) {
        super(context);
    }

    public SharpTransparentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Renders maskView into a bitmap of its own size, copies the clipRect region 1:1 into a crop
     * of the same size, then fills an oval over that crop with a BitmapShader of it, so pixels
     * outside the inscribed ellipse stay transparent. The result becomes this view's image, and
     * only the two intermediates are recycled. Exceptions are printed and ignored, such as
     * createBitmap's IllegalArgumentException when maskView has no size yet or clipRect is empty,
     * leaving the previous image.
     */
    public void setTransparentArea(View maskView, Rect clipRect) {
        try {
            Bitmap maskBitmap = Bitmap.createBitmap(
                    maskView.getWidth(),
                    maskView.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas maskBitmapCanvas = new Canvas(maskBitmap);
            // View.draw paints from the view's own top-left, so clipRect is read in maskView's
            // coordinates, not its parent's.
            maskView.draw(maskBitmapCanvas);
            Bitmap dstBitmap = Bitmap.createBitmap(
                    clipRect.width(), clipRect.height()
                    , Bitmap.Config.ARGB_8888);
            Canvas drawClipBitmapCanvas = new Canvas(dstBitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            drawClipBitmapCanvas.drawBitmap(
                    maskBitmap, clipRect, new RectF(0, 0,
                            clipRect.width(), clipRect.height())
                    , paint);

            Bitmap resultBitmap = Bitmap.createBitmap(
                    clipRect.width(), clipRect.height()
                    , Bitmap.Config.ARGB_8888);
            Canvas drawResultCanvas = new Canvas(resultBitmap);
            paint.setShader(new BitmapShader(dstBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            drawResultCanvas.drawOval(new RectF(0, 0,
                    clipRect.width(), clipRect.height())
                    , paint);
            setImageBitmap(resultBitmap);
            dstBitmap.recycle();
            maskBitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
