/*
 * Plays a GifDrawable frame by frame into one pooled bitmap for a CustomImageView, and returns any
 * other drawable unchanged. selectFrame takes a bitmap from the ImageLoader pool on first use,
 * draws the current frame into it and returns it wrapped in a Resource. FrameTicker then advances
 * frameIndex and redraws that bitmap after each frame delay. reset stops the ticker and gives the
 * bitmap back to the pool.
 */
package com.baidu.iknow.imageloader.display;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.baidu.iknow.imageloader.request.ImageLoader;
import com.baidu.iknow.imageloader.resource.GifDrawable;
import com.baidu.iknow.imageloader.resource.Resource;
import com.baidu.iknow.imageloader.widgets.CustomImageView;

public class GifDriver extends DrawableDriver {

    private int frameIndex;
    /**
     * Created with no Looper argument, so it posts to the thread that built the driver, and that
     * thread needs a Looper.
     */
    private Handler handler = new Handler();
    private FrameTicker ticker = new FrameTicker();
    private boolean playing;
    private Resource resource;

    public GifDriver(CustomImageView v) {
        super(v);
    }

    @Override
    public Drawable selectFrame(Drawable d, boolean animate) {
        if (d instanceof GifDrawable) {
            GifDrawable drawable = (GifDrawable) d;
            // The pooled bitmap is requested once; if Resource.Factory.create returns null, null
            // is returned and the next call tries again.
            if (resource == null) {
                resource = Resource.Factory.create(ImageLoader.getInstance().bitmapPool.get(
                        drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight(),
                        true, true
                ));
                if (resource != null) {
                    view.mNeedComputeBounds = true;
                    frameIndex = 0;

                } else {
                    return null;
                }
            }
            int duration = drawable.drawFrame(frameIndex, resource.bitmap);
            view.invalidate();
            // Ticking starts only when animate is false and no tick is already pending, so
            // repeated calls never stack callbacks.
            if (!animate) {
                if (!playing) {
                    handler.removeCallbacks(ticker);
                    handler.postDelayed(ticker, duration);
                    playing = true;
                }
            }
            return resource;
        }
        return d;
    }

    @Override
    public void reset() {
        handler.removeCallbacks(ticker);
        frameIndex = 0;
        playing = false;
        if (resource != null) {
            ImageLoader.getInstance().bitmapPool.put(resource.bitmap);
            resource = null;
        }
    }

    public class FrameTicker implements Runnable {

        @Override
        public void run() {
            if (playing) {
                Drawable d = view.getDrawableFromCache();
                if (d instanceof GifDrawable) {
                    GifDrawable drawable = (GifDrawable) d;
                    frameIndex++;
                    // Wraps around: with 3 frames the index runs 0, 1, 2, 0.
                    if (frameIndex >= drawable.getFrameCount()) {
                        frameIndex = 0;
                    }
                    int duration = drawable.drawFrame(frameIndex, resource.bitmap);
                    view.invalidate();
                    // A negative delay leaves no tick posted, so playback stops on that frame
                    // while playing stays true.
                    if (duration >= 0) {
                        handler.removeCallbacks(ticker);
                        handler.postDelayed(ticker, duration);
                    }
                }
            }
        }

    }

}
