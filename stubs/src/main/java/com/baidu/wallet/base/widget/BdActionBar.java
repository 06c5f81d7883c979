// Stand-in for the wallet/pay SDK's BdActionBar: a title bar with a back zone on the left, the
// title, and a text button on the right, built in code.
package com.baidu.wallet.base.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BdActionBar extends LinearLayout {
    private LinearLayout leftZone;
    private ImageView leftImage;
    private TextView leftText;
    private TextView titleView;
    private TextView rightText;

    public BdActionBar(Context context) {
        this(context, null);
    }

    public BdActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftZone = new LinearLayout(context);
        leftImage = new ImageView(context);
        leftText = new TextView(context);
        leftText.setText("<");
        leftZone.addView(leftImage);
        leftZone.addView(leftText);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        rightText = new TextView(context);
        rightText.setVisibility(GONE);
        addView(leftZone, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitle(int resId) {
        if (resId != 0) {
            titleView.setText(resId);
        }
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitlebgColor(int color) {
        setBackgroundColor(color);
    }

    public void setBottomSeperatorvisible(boolean visible) {
    }

    public void setbackBg(Drawable drawable) {
        leftZone.setBackground(drawable);
    }

    public void setLeftZoneImageSrc(Drawable drawable) {
        leftImage.setImageDrawable(drawable);
    }

    public void setLeftZoneOnClickListener(View.OnClickListener listener) {
        leftZone.setOnClickListener(listener);
    }

    public void hideLeftZone() {
        leftZone.setVisibility(GONE);
    }

    public void setLeftImgZone2NotifyText(String text, int sizeSp) {
        leftText.setText(text);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }

    public void setLeftImgZone2NotifyTextColor(int color) {
        leftText.setTextColor(color);
    }

    public void setRightImgZone2NotifyText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
    }

    public void setRightImgZone2NotifyTextColor(int color) {
        rightText.setTextColor(color);
    }

    public void setRightImgZone2NotifyTextBg(int resId) {
        if (resId != 0) {
            rightText.setBackgroundResource(resId);
        }
    }

    public void setRightImgZone2NotifyClickListener(View.OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }

    public void setRightImgZone2NotifyVisibility(int visibility) {
        rightText.setVisibility(visibility);
    }

    public View getRightImgZone2NotifyView() {
        return rightText;
    }
}
