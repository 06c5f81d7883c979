/*
 * Extends ImageView so that one call to url or file starts a load through the ImageLoader
 * singleton, and the view later shows whatever the listener receives. currentUri records the
 * latest requested uri, and each listener compares its own uri with it, so a late answer for an
 * older request is dropped. A loaded drawable may get a DrawableDriver that picks the frame to
 * show; the driver is reset on every new load and on detach. Drawing clips to the builder's shape
 * and then strokes an optional border; for ScaleType.MATRIX with a MatrixScaleType set, the image
 * matrix is recomputed whenever mNeedComputeBounds was set by a new image, a new size or build.
 */
package com.baidu.iknow.imageloader.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.iknow.imageloader.ResourceIds;
import com.baidu.iknow.imageloader.cache.ImageCacheKey;
import com.baidu.iknow.imageloader.display.DrawableDriver;
import com.baidu.iknow.imageloader.display.DrawableDriverFactory;
import com.baidu.iknow.imageloader.request.ImageLoader;
import com.baidu.iknow.imageloader.request.ImageLoadingListener;
import com.baidu.iknow.imageloader.resource.ImageResult;
import com.baidu.iknow.imageloader.resource.LoadResult;

import java.io.File;

/**
 * An ImageView that loads its image from a url or a file through the ImageLoader. It shows the
 * placeholder while loading and the error image when the load fails, and can clip the image to a
 * circle or a rounded rectangle (shape) and draw a border.
 */
public class CustomImageView extends ImageView {

    /**
     * Values for Builder.shape, also read from civ_drawerType; onDraw and drawBorder treat any
     * value other than SHAPE_RECT or SHAPE_CIRCLE as a rounded rectangle.
     */
    public static final int SHAPE_RECT = 0;
    public static final int SHAPE_ROUND_RECT = 1;
    public static final int SHAPE_CIRCLE = 2;

    /** Fitting of the image for ScaleType.MATRIX. */
    public enum MatrixScaleType {
        /** Scales the image to fill the width (and at least the height), keeping its top. */
        TOP_CROP
    }

    /** The placeholder and error images that a view uses unless its builder sets others. */
    public static class Config {
        /**
         * Static and shared by every view; a Builder copies them when it is created or reset, so
         * later changes don't reach builders that already exist.
         */
        public static int defaultResId;
        public static int errorResId;
    }

    /** Sets how this view shows images; build() or apply() puts the settings in force. */
    public class Builder {
        int placeholder = Config.defaultResId;
        int error = Config.errorResId;
        int shape = SHAPE_RECT;
        /**
         * Null leaves the view's current scale type alone when build runs.
         */
        ScaleType scaleType;
        /**
         * Null turns off the top-crop matrix in onDraw, whatever the scale type.
         */
        MatrixScaleType matrixScaleType;

        public Builder setPlaceholderDrawable(int resId) {
            placeholder = resId;
            return this;
        }

        public Builder setErrorDrawable(int resId) {
            error = resId;
            return this;
        }

        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }

        public Builder setScaleType(ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public Builder setMatrixScaleType(MatrixScaleType matrixScaleType) {
            this.matrixScaleType = matrixScaleType;
            return this;
        }

        /** Back to the defaults of Config. */
        public Builder reset() {
            placeholder = Config.defaultResId;
            error = Config.errorResId;
            shape = SHAPE_RECT;
            scaleType = null;
            matrixScaleType = null;
            return this;
        }

        /**
         * Setters only change fields; build applies a set scale type through ImageView's own
         * setScaleType, marks the matrix stale and redraws. Shape is read on every draw, while
         * placeholder and error only matter at the next load.
         */
        public CustomImageView build() {
            if (scaleType != null) {
                CustomImageView.super.setScaleType(scaleType);
            }
            mNeedComputeBounds = true;
            invalidate();
            return CustomImageView.this;
        }
    }

    /** Set when the drawn drawable changed and the matrix must be worked out again. */
    public boolean mNeedComputeBounds;

    /**
     * One builder per view, returned by getBuilder, so its settings carry over from one load to
     * the next.
     */
    private final Builder builder = new Builder();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private final Matrix matrix = new Matrix();
    /**
     * Corner radius of the rounded-rectangle clip and of every non-circle border.
     */
    private float radius;
    private boolean hasBorder;
    private float borderWidth;
    /**
     * Uri of the latest load; listeners compare their own uri with it and drop answers for loads
     * that were superseded.
     */
    private String currentUri;
    /**
     * Drawable from the last successful load, kept for getDrawableFromCache even when the driver
     * shows another drawable.
     */
    private Drawable loaded;
    /**
     * Null when no load has completed since the last reset or the factory returned no driver.
     */
    private DrawableDriver driver;

    public CustomImageView(Context context) {
        this(context, null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Without attrs, radius and border width stay 0, border color and hasBorder stay at their
        // defaults, and the shape stays SHAPE_RECT.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.CustomImageView);
            radius = a.getDimension(ResourceIds.Styleable.CustomImageView_civ_radius, 0);
            hasBorder = a.getBoolean(ResourceIds.Styleable.CustomImageView_civ_hasBorder, false);
            borderWidth = a.getDimension(ResourceIds.Styleable.CustomImageView_civ_borderWidth, 0);
            borderPaint.setColor(a.getColor(ResourceIds.Styleable.CustomImageView_civ_borderColor, 0));
            // An explicit shape attribute wins; without it a positive radius gives a rounded
            // rectangle, e.g. civ_radius alone at 8dp gives SHAPE_ROUND_RECT.
            builder.shape = a.getInt(ResourceIds.Styleable.CustomImageView_civ_drawerType,
                    radius > 0 ? SHAPE_ROUND_RECT : SHAPE_RECT);
            a.recycle();
        }
        // Set outside the branch so the stroke width always matches borderWidth, which is 0 when
        // there are no attrs.
        borderPaint.setStrokeWidth(borderWidth);
    }

    public Builder getBuilder() {
        return builder;
    }

    /** Loads and shows the image at url; an empty url shows the error image. */
    public CustomImageView url(String url) {
        load(url);
        return this;
    }

    /** Loads and shows a local image, given as a path or a file: uri. */
    public CustomImageView file(String pathOrUri) {
        // Empty input goes to load(null), which shows the error image and makes no request.
        if (TextUtils.isEmpty(pathOrUri)) {
            load(null);
        } else if (pathOrUri.startsWith("file:")) {
            load(pathOrUri);
        } else {
            load(Uri.fromFile(new File(pathOrUri)).toString());
        }
        return this;
    }

    /** The drawable loaded for the current url, before any driver picks a frame. */
    public Drawable getDrawableFromCache() {
        return loaded;
    }

    /**
     * Order matters: currentUri is replaced first, so any pending listener for the previous uri
     * sees a mismatch, and the old driver is reset before a new one can exist.
     */
    private void load(final String uri) {
        currentUri = uri;
        resetDriver();
        loaded = null;
        // Null or empty uri: the error image and no request, so no listener will fire.
        if (TextUtils.isEmpty(uri)) {
            showResource(builder.error);
            return;
        }
        // The placeholder goes up before the request and stays while the load is pending or when
        // loading is disabled.
        showResource(builder.placeholder);
        ImageLoader loader = ImageLoader.getInstance();
        // With loading disabled the placeholder stays and nothing is requested.
        if (!loader.isLoadEnabled()) {
            return;
        }
        loader.loadImage(uri, new ImageLoadingListener() {
            // Start and cancel change nothing; the placeholder shown by load stays up.
            @Override
            public void onLoadingStarted(ImageCacheKey key) {
            }

            @Override
            public void onLoadingFailed(ImageCacheKey key, Exception e) {
                // Compared by value, so a repeated request for the same uri still counts as
                // current; uri is not empty here because load returned early for that case.
                if (uri.equals(currentUri)) {
                    showResource(builder.error);
                }
            }

            @Override
            public void onLoadingComplete(ImageCacheKey key, LoadResult result, boolean fromCache) {
                // An answer for a uri that is no longer current leaves the view, loaded and driver
                // untouched.
                if (!uri.equals(currentUri)) {
                    return;
                }
                // Only an ImageResult carries a drawable; a FileResult or any other LoadResult, or
                // an ImageResult with a null drawable, shows the error image.
                Drawable d = result instanceof ImageResult ? ((ImageResult) result).drawable : null;
                if (d == null) {
                    showResource(builder.error);
                    return;
                }
                loaded = d;
                // The factory may return null, in which case the drawable is shown as it is.
                driver = DrawableDriverFactory.create(d, CustomImageView.this);
                // With a driver, selectFrame picks the first drawable to show; a null pick falls
                // back to the loaded drawable itself.
                Drawable shown = driver != null ? driver.selectFrame(d, false) : d;
                setImageDrawable(shown != null ? shown : d);
            }

            @Override
            public void onLoadingCancelled(ImageCacheKey key) {
            }
        });
    }

    /**
     * A resource id of 0 means none is set and clears the image instead of calling
     * setImageResource.
     */
    private void showResource(int resId) {
        if (resId != 0) {
            setImageResource(resId);
        } else {
            setImageDrawable(null);
        }
    }

    /**
     * Called before each load and on detach, so a driver from an earlier load is reset and dropped
     * before another can take its place.
     */
    private void resetDriver() {
        if (driver != null) {
            driver.reset();
            driver = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After detach the view keeps showing its last drawable but has no driver until the next
        // successful load.
        resetDriver();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        // Top crop runs only when the matrix is stale, a drawable exists, the scale type is MATRIX
        // and a matrix type is set, so the matrix is not rebuilt on every frame.
        if (mNeedComputeBounds && d != null && getScaleType() == ScaleType.MATRIX
                && builder.matrixScaleType != null) {
            applyTopCrop(d);
        }
        // Cleared even when no crop ran, so switching to MATRIX later takes a new image, a size
        // change or build before the crop is applied.
        mNeedComputeBounds = false;
        int w = getWidth();
        int h = getHeight();
        int shape = builder.shape;
        // A plain rectangle, or a view not yet laid out, draws with no clip path; the border is
        // still drawn.
        if (shape == SHAPE_RECT || w == 0 || h == 0) {
            super.onDraw(canvas);
            drawBorder(canvas, shape, w, h);
            return;
        }
        clipPath.reset();
        rect.set(0, 0, w, h);
        if (shape == SHAPE_CIRCLE) {
            // A circle of the smaller side, centered; e.g. a 200x100 view gives radius 50 at (100,
            // 50).
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        }
        // The save and restore limit the clip to the image, so the border drawn afterwards is not
        // clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        drawBorder(canvas, shape, w, h);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Every new drawable, placeholder and error images included, marks the matrix stale.
        mNeedComputeBounds = true;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mNeedComputeBounds = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the content area, so the crop must be computed again.
        mNeedComputeBounds = true;
    }

    private void applyTopCrop(Drawable d) {
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // The content area excludes padding, which the image matrix is fitted to.
        int vw = getWidth() - getPaddingLeft() - getPaddingRight();
        int vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // A drawable without intrinsic size (-1) or an unmeasured view leaves the current matrix
        // as it was.
        if (dw <= 0 || dh <= 0 || vw <= 0 || vh <= 0) {
            return;
        }
        // The larger ratio makes the image cover the area, the horizontal shift centers it, and a
        // zero vertical shift keeps its top; e.g. an 800x400 drawable in 200x200 gives scale
        // max(0.25, 0.5) = 0.5, size 400x200 and dx = (200 - 400) / 2 = -100.
        float scale = Math.max((float) vw / dw, (float) vh / dh);
        matrix.setScale(scale, scale);
        matrix.postTranslate((vw - dw * scale) / 2f, 0);
        setImageMatrix(matrix);
    }

    private void drawBorder(Canvas canvas, int shape, int w, int h) {
        if (!hasBorder || borderWidth <= 0) {
            return;
        }
        // The stroke is centered on its path, so insetting by half the width keeps all of it
        // inside the view; e.g. width 4 puts the edges at 2 and w - 2.
        float half = borderWidth / 2f;
        if (shape == SHAPE_CIRCLE) {
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - half, borderPaint);
        } else {
            rect.set(half, half, w - half, h - half);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
    }
}
