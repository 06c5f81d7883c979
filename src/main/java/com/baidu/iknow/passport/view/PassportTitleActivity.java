/*
 * Base activity that wraps every subclass layout in a shared frame with a title bar above the
 * content. setContentView(int) inflates passport_base_layout, inflates the title bar from a
 * ViewStub (optionally a custom layout), wires the left button, then inflates the requested layout
 * into a content stub and offsets it below the bar. setContentView(View) does the same with an
 * empty layout and adds the view into it. The overloads that take titleResId, needDivider or
 * hideTitle set fields that setContentView(int) reads, so those fields must be set before
 * inflation. onCreate must run first because it looks up rootContainer, which the content stub
 * lookup uses.
 */
package com.baidu.iknow.passport.view;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.iknow.passport.PassportResources.DimenRes2;
import com.baidu.iknow.passport.PassportResources.IdRes;
import com.baidu.iknow.passport.PassportResources.LayoutRes2;

public class PassportTitleActivity extends Activity {
    /**
     * The window's android.R.id.content frame, looked up in onCreate; backgrounds are set on it.
     */
    private FrameLayout rootContainer = null;
    private ViewGroup contentContainer;
    private RelativeLayout titleBar;
    private View titleDivider;
    private ImageButton rightButton2;
    /**
     * -1 keeps the title stub's default layout; any other value is inflated in its place.
     */
    private int titleResId = -1;
    private boolean hideTitle = false;
    private boolean needDivider = true;

    /**
     * Only the left button id is handled; other views using this listener do nothing.
     */
    private View.OnClickListener titleClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            if (v.getId() == IdRes.title_left_btn) {
                onLeftButtonClicked(v);
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootContainer = ((FrameLayout) ((ViewGroup) 
            getWindow().getDecorView()).findViewById(android.R.id.content));
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void setContentView(final int layoutResID) {
        // The requested layout is not set directly. The base layout becomes the content, and the
        // requested one is inflated into its content stub below.
        super.setContentView(LayoutRes2.passport_base_layout);

        final ViewStub titleStub = (ViewStub) 
            findViewById(IdRes.title_bar_stub);

        if (titleResId != -1) {
            titleStub.setLayoutResource(titleResId);
        }

        // A ViewStub inflates only once, but each call first replaces the whole content through
        // super.setContentView, so fresh stubs exist each time.
        titleBar = (RelativeLayout) titleStub.inflate();
        final ImageButton leftButton = 
            (ImageButton) findViewById(IdRes.title_left_btn);

        if (null != leftButton) {
            leftButton.setOnClickListener(titleClickListener);
        }
        // Dims the button to half alpha while pressed and restores it on release or cancel.
        // Returning false lets the click listener still fire.
        leftButton.setOnTouchListener(new View.OnTouchListener() {

            @SuppressWarnings("deprecation")
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.5f);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                        || event.getAction() == MotionEvent.ACTION_UP) {
                    v.setAlpha(1);
                }
                return false;
            }
        });

        titleBar.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
        titleDivider = findViewById(IdRes.title_bar_divider);
        (titleDivider).setVisibility(
                hideTitle || !needDivider ? View.GONE : View.VISIBLE);

        final ViewStub contentStub = 
            (ViewStub) rootContainer.findViewById(IdRes.content_view_stub);
        contentStub.setLayoutResource(layoutResID);
        contentContainer = (ViewGroup) contentStub.inflate();
        // Recomputes the content's top margin for the final title visibility.
        setTitleVisible(hideTitle ? false : true);
    }

    @Override
    public void setContentView(final View view) {
        // Uses the empty base layout as the inner content, then adds the given view into that
        // container.
        setContentView(LayoutRes2.passport_base_empty_layout);
        contentContainer.addView(view);
    }

    public ViewGroup getRootContainer() {
        return rootContainer;
    }

    protected ViewGroup getContentView() {
        return contentContainer;
    }

    /**
     * Sets the custom title layout first, because setContentView(int) reads titleResId during
     * inflation.
     */
    protected void setContentView(final int layoutResID, 
                                  final int titleResId) {
        this.titleResId = titleResId;
        setContentView(layoutResID);
    }

    protected void setContentView(final int layoutResID, 
                                  final int titleResId, 
                                  final boolean needDivider) {
        this.titleResId = titleResId;
        this.needDivider = needDivider;
        setContentView(layoutResID);
    }

    /**
     * hideTitle must be set before inflation; setContentView(int) reads it for both the bar and
     * the divider.
     */
    protected void setContentView(final int layoutResID, 
                                  final boolean hideTitle) {
        this.hideTitle = hideTitle;
        setContentView(layoutResID);
    }

    protected void setContentBackgroundColor(final int color) {
        // color is a color resource id resolved through getResources, not an ARGB value.
        rootContainer.setBackgroundColor(getResources().getColor(color));
    }

    @SuppressWarnings("deprecation")
    protected void setContentBackground(final Drawable drawable) {
        rootContainer.setBackgroundDrawable(drawable);
    }

    protected void setContentBackground(final int resId) {
        setContentBackground(resId, false);
    }

    @SuppressWarnings("deprecation")
    protected void setContentBackground(final int resId, 
                                        final boolean isRepeat) {
        // With isRepeat, the resource is decoded to a bitmap tiled in both directions; otherwise
        // it is set as an ordinary background resource.
        if (isRepeat) {
            final Resources res = getResources();
            final Bitmap bmp = BitmapFactory.decodeResource(res, resId);
            final BitmapDrawable bd = new BitmapDrawable(res, bmp);
            bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

            setContentBackground(bd);
        } else {
            rootContainer.setBackgroundResource(resId);
        }
    }


    /**
     * set title text.
     * @param resId
     */
    protected void setTitleText(final int resId) {
        setTitleText(getString(resId));
    }
    
    /**
     * set title visible or not.
     * @param show
     */
    public void setTitleVisible(final boolean show) {
        // Does nothing before setContentView has inflated the title bar.
        if (titleBar != null) {
            final int titleBarHeight = (int)
                getResources().getDimension(DimenRes2.multiplex_title_bar_height);
            
            // The content is pushed down by the bar height plus one pixel when a divider is used.
            // For example, a 48 px bar with needDivider gives a 49 px margin; a hidden title gives
            // 0.
            final int marginTop = show ? 
                    (titleBarHeight + (needDivider ? 1 : 0)) : 0;
            
            titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
            titleDivider.setVisibility(
                show || needDivider ? View.VISIBLE : View.GONE);
            
            // The layout params are rebuilt on every call, so the margin always matches the latest
            // visibility.
            final FrameLayout.LayoutParams lp = 
                    new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, 
                            ViewGroup.LayoutParams.MATCH_PARENT, 
                            Gravity.BOTTOM);
            lp.setMargins(0, marginTop, 0, 0);
            contentContainer.setLayoutParams(lp);
        }
    }
    
    /**
     * set title text.
     * @param text
     */
    public void setTitleText(final String text) {
        // Expects a title_name TextView in the inflated title layout. It shows that view even if
        // the layout starts with it hidden.
        final TextView tv = (TextView) 
            this.findViewById(IdRes.title_name);
        tv.setText(text);
        tv.setVisibility(View.VISIBLE);
    }

    protected void setRightButtonText(final int resId) {
        // -1 is passed as the color when the caller gives none.
        setRightButtonTextAndColor(getString(resId), -1);
    }

    protected void setRightButtonText(final String str) {
        setRightButtonTextAndColor(str, -1);
    }

    private void setRightButtonTextAndColor(final String text, final int color) {
    }

    protected void setRightButtonText(final int resId, final int color) {
        setRightButtonTextAndColor(getString(resId), color);
    }

    protected void setRightButtonIcon(final int iconId) {
    }

    protected void setRightButtonIcon2(final int iconId) {
        rightButton2.setImageResource(iconId);
        rightButton2.setVisibility(View.VISIBLE);
    }

    protected ImageButton getRightButton2() {
        return rightButton2;
    }

    /**
     * By default the left button behaves like back, which in this class finishes the activity.
     * Subclasses override this to add history handling.
     */
    public void onLeftButtonClicked(final View v) {
        // finish current activity
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of using the platform's default back handling.
        finish();
    }

    public void onRightButtonClicked(final View v) {
    }

    public void onRightButton2Clicked(final View v) {
    }
    
    protected void onErrorViewClicked() {
    }

    protected void showLoadingView() {
        switchView(2);
    }

    protected void showErrorView() {
        switchView(1);
    }

    protected void showContentView() {
        switchView(0);
    }

    private void switchView(final int viewId) {
    }
}
