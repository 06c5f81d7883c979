/*
 * ImageSpan that draws a bitmap at a fixed display size and reports that size to text layout,
 * while carrying the image url that RichEditText and RichTextUtils use to find and serialize it.
 */
package com.baidu.iknow.common.rich;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.baidu.common.helper.AppEnvironment;

public class RichImageSpan extends ImageSpan {

    private String imageUrl;
    private int imageWidth;
    private int imageHeight;
    private Drawable drawable;

    private int padding;

    public RichImageSpan(Context context, Bitmap bitmap, int width, int height) {
        super(context, bitmap, ALIGN_BASELINE);
        imageWidth = width;
        imageHeight = height;
        // The bounds are set once to the requested size, so the bitmap is scaled to width x height
        // whatever its pixel size.
        drawable = getDrawable();
        drawable.setBounds(0, 0, imageWidth, imageHeight);

        // Adds vertical padding of 3dp above and below the image inside its line.
        padding = AppEnvironment.dpToPx(3.0F);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {

        // When layout asks for line metrics, the line is made as tall as the image plus padding: a
        // height of 720 with a padding of 9 gives an ascent of -729 and a descent of 9. The
        // returned width is the horizontal space the span takes.
        if (fm != null) {
            fm.ascent = -imageHeight - padding;
            fm.descent = padding;
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }

        return imageWidth;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
