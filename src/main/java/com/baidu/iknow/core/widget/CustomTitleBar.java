/*
 * Builds a title bar with a white background from one inflated layout holding a back button, a
 * title and two containers that take extra views on the left or right. The back button runs a
 * caller-supplied click listener when one is set, and otherwise hides the soft keyboard and
 * finishes the hosting Activity. changeAlpha fades the background, title and bottom divider
 * together. When a ColorLinearCalculator is set, it also tints the back icon by the same factor.
 * The stored alpha is re-applied whenever window focus changes.
 */
package com.baidu.iknow.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.consult.core.R;
import com.baidu.iknow.core.support.ColorLinearCalculator;
import com.baidu.iknow.core.support.CommonUtils;
import com.baidu.iknow.core.support.TouchAlphaListener;

/**
 * 自定义标题栏控件
 */
public class CustomTitleBar extends RelativeLayout {

    private Context context;

    private LinearLayout leftContainer;
    private LinearLayout rightContainer;

    private TextView titleView;

    private ImageView backView;

    private ColorLinearCalculator colorCalculator;

    private TextView rightTextBtn;
    private OnClickListener backClickListener;

    /**
     * Last value passed through changeAlpha, kept within 0 to 1 and re-applied when window focus
     * changes.
     */
    private float alpha = 1;

    public CustomTitleBar(Context context) {
        super(context);
        init(context);
    }

    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Delegates with a zero default style attribute; the attribute set is used only by the
     * superclass.
     */
    public CustomTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(final Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.custom_titlebar, this, true);

        leftContainer = (LinearLayout) findViewById(R.id.customtitlebar_left_container);
        rightContainer = (LinearLayout) findViewById(R.id.customtitlebar_right_container);
        titleView = (TextView) findViewById(R.id.customtitlebar_title);
        backView = (ImageView) findViewById(R.id.customtitlebar_back);

        backView.setOnTouchListener(TouchAlphaListener.INSTANCE);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A caller's listener replaces the default behaviour completely, so it must close
                // the screen itself if that is wanted.
                if (backClickListener != null) {
                    backClickListener.onClick(v);
                } else {
                    Context context = getContext();
                    // The default path hides the keyboard first; with a non-Activity context
                    // nothing else happens.
                    CommonUtils.hideKeyboard(context, backView.getWindowToken());
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        });
        // A clickable bar consumes touch events, so taps on it do not reach views beneath it.
        setClickable(true);

        setBackgroundColor(Color.WHITE);
        // Applies the initial alpha of 1 to the white background just set.
        changeAlpha(alpha);
    }

    /**
     * @param title
     *     标题文字
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置标题栏文字资源
     */
    public void setTitle(int resid) {
        setTitle(getResources().getString(resid));
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * 添加一个标题栏的右边图标按钮。
     *
     * @param resId
     *     图标id
     * @param clickListener
     *     按钮的点击监听事件
     */
    public ImageView addRightImageBtn(@DrawableRes int resId, OnClickListener clickListener) {
        // leftContainer only supplies layout parameters for inflation; the button is added to the
        // right container, and the returned view is the inner image, not the inflated root.
        View button = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.btn_title_image, leftContainer, false);
        addCustomView(button, false);

        ImageView imageBtn = (ImageView) button.findViewById(R.id.title_image_btn);
        imageBtn.setImageResource(resId);
        imageBtn.setOnClickListener(clickListener);

        return imageBtn;
    }

    /**
     * 添加一个标题栏的右边文字按钮。
     *
     * @param resId
     *     文字资源
     * @param clickListener
     *     按钮的点击事件
     */
    public TextView addRightTextBtn(@StringRes int resId, OnClickListener clickListener) {
        return addRightTextBtn(context.getString(resId), clickListener);
    }

    /**
     * 添加一个标题栏的右边文字按钮。
     *
     * @param content
     *     内容
     * @param clickListener
     *     按钮的点击事件
     */
    public TextView addRightTextBtn(CharSequence content, OnClickListener clickListener) {
        View button = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.btn_title_text, leftContainer, false);
        // Each call adds a new button, and rightTextBtn then points to the newest one.
        addCustomView(button, false);

        rightTextBtn = (TextView) button.findViewById(R.id.title_text_btn);
        rightTextBtn.setText(content);
        rightTextBtn.setOnClickListener(clickListener);
        rightTextBtn.setOnTouchListener(TouchAlphaListener.INSTANCE);

        return rightTextBtn;
    }

    /**
     * 添加一个标题栏的右边文字按钮并设置文字左边的图标
     *
     * @param textId
     *            文字资源
     * @param imgId
     *           图标
     * @param clickListener
     *            按钮的点击事件
     */
    public TextView addRightTextBtn(@StringRes int textId, @DrawableRes int imgId, OnClickListener clickListener) {
        addRightTextBtn(textId, clickListener);
        // The icon is placed to the left of the text at its intrinsic size.
        rightTextBtn.setCompoundDrawablesWithIntrinsicBounds(imgId, 0, 0, 0);
        return rightTextBtn;
    }

    /**
     * Changes only the text button most recently added by addRightTextBtn.
     */
    public void setRightTextBtnContent(CharSequence content) {
        rightTextBtn.setText(content);
    }

    public void addCustomView(int layoutId, boolean isLeft) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against leftContainer for layout parameters whichever side it ends up on.
        View customView = inflater.inflate(layoutId, leftContainer, false);
        addCustomView(customView, isLeft);
    }

    /**
     * 动态添加自定义View到标题栏左边或者右边。
     *
     * @param view
     *     view
     * @param isLeft
     *     true将view添加到标题栏左边，false则添加到右边。
     */
    public void addCustomView(View view, boolean isLeft) {
        if (isLeft) {
            leftContainer.addView(view);
        } else {
            rightContainer.addView(view);
        }
    }

    /**
     * 移除掉所有添加的View
     */
    public void removeAllCustomView() {
        leftContainer.removeAllViews();
        rightContainer.removeAllViews();
    }

    /**
     * @param height
     *     偏移的高度
     */
    public void setTopOffset(int height) {
        // Replaces the whole padding of both containers and the title with a top offset only; the
        // back button keeps its left and right padding and loses its bottom padding.
        leftContainer.setPadding(0, height, 0, 0);
        rightContainer.setPadding(0, height, 0, 0);
        titleView.setPadding(0, height, 0, 0);
        backView.setPadding(backView.getPaddingLeft(), height, backView.getPaddingRight(), 0);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Re-applies the stored alpha whenever window focus changes.
        changeAlpha(alpha);
    }

    public void setOnBackClickListener(OnClickListener onClickListener) {
        backClickListener = onClickListener;
    }

    public void hideBackView() {
        backView.setVisibility(GONE);
    }

    /**
     * 透明度从0～1，0为完全透明，1为标题栏默认效果，可以看到标题栏本身背景与图片资源都会发生系数变化。
     */
    public void changeAlpha(float alpha) {
        // Out-of-range values are clamped, so -0.2 acts as 0 and 1.5 as 1.
        if (alpha < 0) {
            alpha = 0;
        } else if (alpha > 1) {
            alpha = 1;
        }

        this.alpha = alpha;
        titleView.setAlpha(alpha);
        findViewById(R.id.customtitlebar_bottom_divider).setAlpha(alpha);

        Drawable background = getBackground();
        if (background != null) {
            // Maps the 0 to 1 factor onto the drawable's 0 to 255 range; alpha 0.5 gives (int)
            // 127.5 = 127.
            background.setAlpha((int) (255 * alpha));
        }

        if (colorCalculator != null) {
            // mutate gives the back icon its own drawable state so the colour filter does not
            // spread to other uses of the same resource. The calculator receives the complement of
            // alpha, so alpha 1 passes 0 and alpha 0.25 passes 0.75.
            Drawable backDrawable = backView.getDrawable().mutate();
            ColorFilter colorFilter = new ColorMatrixColorFilter(colorCalculator.calculateMatrix(1 - alpha));
            backDrawable.setColorFilter(colorFilter);
            backView.setImageDrawable(backDrawable);
        } else {
            // Without a calculator any earlier tint is removed and the icon shows its own colours.
            backView.getDrawable().setColorFilter(null);
        }
    }

    /**
     * Takes effect on the next changeAlpha call, including the one made on a window focus change.
     */
    public void setColorLinearCalculate(ColorLinearCalculator colorCalculator) {
        this.colorCalculator = colorCalculator;
    }

    public OnClickListener getBackClickListener() {
        return backClickListener;
    }

    /**
     * Goes through the back button's click handler, so a custom back listener applies here too.
     */
    public void performBack() {
        backView.performClick();
    }

}
