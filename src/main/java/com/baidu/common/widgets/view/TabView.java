package com.baidu.common.widgets.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.common.widgets.ResourceIds;

/**
 * 有图有文字的custom tabview
 *
 */
public class TabView extends View implements View.OnClickListener{

    /**
     * Tab modes read by onMeasure and drawText. Any other value, including the default 0, measures
     * only the button drawable's height and draws no title.
     */
    public static final int TAB_MODE_IMAGETEXT = 1;
    public static final int TAB_MODE_IMAGE = 2;
    public static final int TAB_MODE_TEXT = 3;

    // 按钮图像
    private Drawable buttonDrawable;
    // 是否选中
    private boolean checked;
    // 标题前景色
    private int textColor;
    // 状态集
    private static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };
    private String text = "";
    // 画笔
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCheckedChangeListener onCheckedChangeListener;
    private int drawablePadding;
    private int textSize;
    /**
     * Starts at 0, which matches no TAB_MODE_* constant, until setMode is called.
     */
    private int tabMode;
    private int toastTextSize;
    private int toastBackgroundType;
    private  int newMessageCount;
    private boolean newTipFlag;//新消息小红点
    private Drawable badgeDrawable;

    //新消息展示的方式 ，不同行为，不同toast类型 
    private int toastType;
    public int getToastType() {
        return toastType;
    }
    public void setToastType(int toastType) {
        this.toastType = toastType;
    }
    
    /**
     * 初始化
     * 
     * @param context
     * @param attrs
     */
    public TabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.FILL);
        TypedArray a = context.obtainStyledAttributes(attrs,
                ResourceIds.Styleable.TabView);
        if (a != null) {
            drawablePadding = a.getDimensionPixelSize(
                    ResourceIds.Styleable.TabView_drawablePadding, 0);
            textSize = a.getDimensionPixelSize(
                    ResourceIds.Styleable.TabView_iknow_textSize, 0);
            toastTextSize = a.getDimensionPixelSize(
                    ResourceIds.Styleable.TabView_toastTextSize, 0);
            toastBackgroundType = a.getInteger(
                    ResourceIds.Styleable.TabView_toastBackgroundType, 0);
            // Set here and again before every measure and draw, because drawNumberBadge switches
            // the shared paint to toastTextSize.
            paint.setTextSize(textSize);
            String attrText = a.getString(ResourceIds.Styleable.TabView_text);
            if (attrText != null) {
                setText(attrText);
            }
            a.recycle();
        }
        initView();
    }

    public TabView(Context context) {
        this(context, null, 0);
    }

    public TabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        buttonDrawable = getResources().getDrawable(
                ResourceIds.Drawable2.icon_home);
        // Registering a listener makes the view clickable, so performClick runs. The listener
        // itself does nothing.
        setOnClickListener(this);
        initSkin();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so that state_checked can be merged in without overflowing
        // the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // The listener fires only on an actual change, so setting the same value twice notifies
        // nothing.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (onCheckedChangeListener != null) {
                onCheckedChangeListener.onCheckedChanged(this, this.checked);
            }
            if (buttonDrawable != null) {
                scheduleDrawable(buttonDrawable, null, 0);
            }
        }
    }

    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    /**
     * Only moves an unchecked tab to checked. Clicking a checked tab leaves it checked,
     * radio-button style.
     */
    public void toggle() {
        if (!isChecked()) {
            setChecked(!checked);
        }
    }

    /**
     * Same as setChecked, but the OnCheckedChangeListener is never notified.
     */
    public void setRealChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            if (buttonDrawable != null) {
                scheduleDrawable(buttonDrawable, null, 0);
            }
        }
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        paint.setColor(textColor);
        invalidate();
    }

    public void setButtonDrawable(Drawable d) {
        if (d != null) {
            if (buttonDrawable != null) {
                buttonDrawable.setCallback(null);
                unscheduleDrawable(buttonDrawable);
            }
            d.setCallback(this);
            d.setState(getDrawableState());
            d.setVisible(true, true);
            buttonDrawable = d;
            buttonDrawable.setState(null);
            setMinimumHeight(buttonDrawable.getIntrinsicHeight());
        } else {
            buttonDrawable = null;
        }
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setText(String mTitle) {
        text = mTitle;
        invalidate();
    }

    /**
     * Overrides View's padding. It always returns a dimension resource and ignores padding set on
     * the view, and both measuring and text/icon placement use it.
     */
    public int getPaddingTop() {
        return getContext().getResources().getDimensionPixelSize(
                ResourceIds.Dimen.bottom_tab_padding_up);
    }

    public int getRingValue(){
        return getResources().getDimensionPixelSize(ResourceIds.Dimen.draw_toast_circle_radius_val);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (buttonDrawable != null) {
            height += buttonDrawable.getIntrinsicHeight();
        }
        if (tabMode == TAB_MODE_IMAGETEXT) {
            paint.setTextSize(textSize);
            Paint.FontMetrics tempfontMetrics = paint.getFontMetrics();
            // Ascent is negative, so this adds the two extents to get the full line height.
            float textHeight = tempfontMetrics.descent - tempfontMetrics.ascent;
            height += (int) textHeight;
            height += getPaddingTop();
            height += drawablePadding * 2;
        } else if (tabMode == TAB_MODE_TEXT) {
            // Text-only tabs take whatever height the parent offers.
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (tabMode == TAB_MODE_IMAGE) {
            Drawable d = getBackground();
            if (d != null) {
                int tempHeight = d.getIntrinsicHeight();
                // A background without an intrinsic height keeps the button drawable's height, or
                // 0.
                if (tempHeight > 0) {
                    height = tempHeight;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    private void drawNumberBadge(Canvas canvas) {
        final int rightOffset = getResources().getDimensionPixelSize(
            ResourceIds.Dimen.bottom_tab_padding_drawable);
        // The same dimension serves as the badge's top margin and as its right offset.
        int top = 0 + rightOffset;
        paint.setTextSize(toastTextSize);
        int radiusEx = 0;
        if(newMessageCount > 0){
            radiusEx = badgeRadius(paint, newMessageCount);
        }
        int defaultRadius = defaultBadgeRadius(paint);
        int radius = defaultRadius;
        if (badgeDrawable != null) {
            int drawableHeight = badgeDrawable.getIntrinsicHeight();
            int drawableWidth = badgeDrawable.getIntrinsicWidth();
            // The radius is at least half the badge drawable's larger side. Only the larger of the
            // two sides matters here.
            if (defaultRadius > Math.max(drawableHeight, drawableWidth) /2) {
                radius = defaultRadius;
            }else{
                radius = Math.max(drawableHeight, drawableWidth) /2;
            }
        }

        // The wide radius never drops below the base radius.
        if(radiusEx <= radius) {
            radiusEx = radius;
        }
        int size = radius * 2;
        int bottom = 0;
        int textCenterY = 0;
        // The badge height is capped at the base diameter only once the wide diameter exceeds it
        // by more than rightOffset. With radius 10, rightOffset 4 and radiusEx 13: 26 - 4 = 22 >
        // 20, so the badge is 26 wide and 20 tall.
        if (radiusEx * 2 - rightOffset >  size) {
            bottom = top + size;
            textCenterY = top + (size)/2;
        } else {
            bottom = top + radiusEx * 2 ;
            textCenterY = top + radiusEx ;
        }

        int left;
        if(null != buttonDrawable){
            left = buttonDrawable.getBounds().right - getResources().getDimensionPixelSize(ResourceIds.Dimen.mst_toast_padding_icon_left);
            // Without this, a badge anchored to the icon's right edge could be clipped.
            if(radiusEx * 2 + left > getWidth()){// 保持消息小圈在TabView宽度以内
                left = getWidth() - radiusEx * 2;
            }
        }else {
            left = getWidth() - radiusEx * 2 - rightOffset;//大图宽度-左偏移量-直径
        }
        //画图片
        if (badgeDrawable != null) {
            badgeDrawable.setBounds(left, top, left + radiusEx * 2, bottom);
            badgeDrawable.draw(canvas);
        }

        paint.setTextAlign(Paint.Align.CENTER);
        String toast = formatCount(getContext(), newMessageCount);

        paint.setColor(Color.WHITE);

        Paint.FontMetrics textFontMetrics = paint.getFontMetrics();
        // This is the sum, not the span. Subtracting half of it centres the glyphs on textCenterY.
        // With ascent -20 and descent 5: -15, so the baseline lands 7.5 below centre.
        float textHeight = textFontMetrics.descent + textFontMetrics.ascent;
        canvas.drawText(toast, left + radiusEx, textCenterY - textHeight/2.0f, paint);

    }

    /**
     * 绘制默认样式的tab字符
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(textSize);
        // Reset on every draw because drawNumberBadge leaves the paint white.
        paint.setColor(textColor);
        if (tabMode == TAB_MODE_IMAGETEXT) {
            //x轴，居中
            float textWidth = paint.measureText(getText(), 0, getText().length());
            float x = (getWidth() - textWidth) / 2;
            //y轴
            float height = getHeight();
            // The baseline sits one getPaddingTop above the bottom edge.
            float y = height - getPaddingTop();
            canvas.drawText(getText(), x, y , paint);
        } else if (tabMode == TAB_MODE_TEXT){
            //x轴，居中
            float textWidth = paint.measureText(getText(), 0, getText().length());
            float x = (getWidth() - textWidth) / 2;
            //y轴
            float height = getHeight();
            float y = height/2 + getPaddingTop();
            canvas.drawText(getText(), x, y , paint);
        }
    }

    private void drawDot(Canvas canvas) {
        Context context = getContext();
        Drawable dot = context.getResources().getDrawable(
                ResourceIds.Drawable2.tabbar_dot);
        int padding_right = getResources().getDimensionPixelSize(
                ResourceIds.Dimen.bottom_tab_newtip_padding_right);
        int padding_top = getPaddingTop();
        float left_ = 0;
        float top_ = 0 + padding_top;
        float dot_w = dot.getIntrinsicWidth();
        float dot_h = dot.getIntrinsicHeight();
        left_ = getWidth() - padding_right - dot_w;
        // This triggers only when the right padding is negative.
        if(dot_w + left_ > getWidth()){// 保持小红点在TabView宽度以内
            left_ = getWidth() - dot_w;
        }
        dot.setBounds((int) left_, (int) top_, (int) (left_ + dot_w),(int) (top_ + dot_h));
        dot.draw(canvas);
    }

    private String formatCount(Context context, int count) {
        // Counts up to 9999 show as-is, negatives included. 10000 to 9999999 are truncated to
        // whole 万, e.g. 123456 gives "12万". Anything larger shows "999万".
        if(count <= 9999){
            return "" + count;
        }else if(count > 9999999){
            return "999万";
        } else {
            return ( count / 10000)+"万";
        }

    }

    public int getmNewMessageCount() {
        return newMessageCount;
    }

    /**
     * 设置消息数字小圈
     * @param mNewMessageCount
     */
    public void setmNewMessageCount(int mNewMessageCount) {
        newMessageCount = mNewMessageCount;
        invalidate();
    }

    /**
     * 设置消息小红点
     * @param isRedTip
     */
    public void setNewTipMsg(boolean isRedTip){
        newTipFlag = isRedTip;
        invalidate();
    }

    public boolean getNewTipFlag(){
        return newTipFlag;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable buttonDrawable = this.buttonDrawable;
        if (buttonDrawable != null) {
            final int height = buttonDrawable.getIntrinsicHeight();
            final int weight = buttonDrawable.getIntrinsicWidth();
            int left = getWidth() - weight;
            left /= 2;
            int top = 0;
            if(tabMode == TAB_MODE_IMAGETEXT){
                top += getPaddingTop();
            } else {
                top = getHeight() - height;
                top /= 2;
            }
            // Reapplied on every draw, so the icon always reflects the current checked state.
            buttonDrawable.setState(getDrawableState());
            buttonDrawable.setBounds(left, top, left
                    + buttonDrawable.getIntrinsicWidth(), top + height);
            buttonDrawable.draw(canvas);
        }
        drawText(canvas);
        if(newMessageCount > 0){
            // Matched against the literal tab title. On that tab only, counts above 50 show a dot
            // instead of a number.
            if("首页".equals(text)){
                if(newMessageCount > 50) {//首页消息多于50的时候不显示数字消息小圈，变成小红点
                    drawDot(canvas);
                }else {
                    drawNumberBadge(canvas);
                }
            }else{
                drawNumberBadge(canvas);
            }
        }
        // Drawn last so that it sits above the icon, the text and any badge.
        if(newTipFlag) {//红点在所有的最上层
            drawDot(canvas);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 改变当前的样式
     * @param tabMode
     */
    public void setMode(int tabMode) {
        // Neither requests layout nor invalidates, so callers must do so.
        this.tabMode = tabMode;
    }

    /**
     * 选中事件monitor
     */
    public static interface OnCheckedChangeListener {
        void onCheckedChanged(TabView buttonView, boolean isChecked);
    }

    /**
     * 为当前TabView设置OnCheckedChangeListener
     *
     * @param onCheckedChangeListener
     * @see OnCheckedChangeListener
     */
    public void setOnCheckedChangeListener(
            OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    private int defaultBadgeRadius(Paint paint) {
        // The base badge size fits the text "50".
        return badgeRadius(paint, 50);
    }

    private int badgeRadius(Paint paint, int count) {
        int offset = getResources().getDimensionPixelSize(
            ResourceIds.Dimen.mst_toast_radius_offset);
        Rect rect = new Rect();
        final String countText = formatCount(getContext(), count);
        paint.getTextBounds(countText, 0, countText.length(), rect);
        // getTextBounds starts near the origin with a negative top, so the centre's distance from
        // the origin is about half the diagonal. A 20x14 text gives (10,-7), about 12.2, plus
        // offset.
        return Math.round((float) (offset + Math.hypot(rect.centerX(), rect.centerY())));
    }
    
     /**
     * 初始化消息数字气球的logo
     */
    public void initSkin() {
        
        //初始化角标
        badgeDrawable = getResources().getDrawable(ResourceIds.Drawable2.tabbar_badge);
    }
}
