/*
 * Image view that passes every address given to url through ImageUrlUtils.optimizeImageUrl before
 * CustomImageView loads it.
 */
package com.baidu.iknow.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.iknow.core.util.ImageUrlUtils;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class ConsultImageView extends CustomImageView {

    public ConsultImageView(Context context) {
        super(context);
    }

    public ConsultImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConsultImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public CustomImageView url(String url) {
        // Callers keep calling url as usual; the rewritten address, not the raw one, is what the
        // superclass receives and returns from.
        String optimize = ImageUrlUtils.optimizeImageUrl(url);
        return super.url(optimize);
    }
}
