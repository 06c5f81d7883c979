/*
 * A titled multi-line input card with an optional live character counter and an optional delete
 * action. init inflates the layout and caches the child views. initEditContentView must then be
 * called to set the length limit, hint and counter, because only the text listener it adds updates
 * the counter text and its colour. When the textWatcher field is set, each text event is passed to
 * it before the counter refreshes. setupTextColor changes the text, hint and counter colours,
 * including the colour of the typed-count part of the counter.
 */
package com.baidu.consult.usercenter.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.consult.core.R;
import com.baidu.iknow.common.rich.RichEditText;

public class EditView extends LinearLayout {

    private TextView titleView;
    private RichEditText contentView;
    private TextView contentNumView;
    private TextView deleteView;

    /**
     * This colour is applied to the typed-count part of the counter, for example the "12" in
     * "12/200". It starts as the main title font colour and is replaced by setupTextColor.
     */
    @ColorInt
    private int currentCountColor;

    /**
     * This is an optional extra listener; the internal watcher checks it for null before
     * forwarding each event.
     */
    private TextWatcher textWatcher;

    public EditView(Context context) {
        super(context);
        init(context);
    }

    public EditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.editview, this);

        setBackgroundResource(R.drawable.white_all_corner_bg_normal);
        setOrientation(LinearLayout.VERTICAL);
        // The same ds30 dimension is used as padding on all four sides.
        int padding = getResources().getDimensionPixelSize(R.dimen.ds30);
        setPadding(padding, padding, padding, padding);

        titleView = (TextView) findViewById(R.id.title);
        contentView = (RichEditText) findViewById(R.id.edit_content);
        contentNumView = (TextView) findViewById(R.id.content_num);
        deleteView = (TextView) findViewById(R.id.delete_view);

        currentCountColor = getResources().getColor(R.color.ik_common_font_title_main);
    }

    public void setTitle(int titleRes) {
        setTitle(getResources().getString(titleRes));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void hideTitle() {
        titleView.setVisibility(View.GONE);
        // The divider under the title is hidden along with it.
        findViewById(R.id.divider).setVisibility(View.GONE);
    }

    public void initEditContentView(int hintStringRes, final int maxLength, boolean showContentNum) {
        initEditContentView(getResources().getString(hintStringRes), maxLength, showContentNum);
    }

    public void initEditContentView(String hintString, final int maxLength, boolean showContentNum) {
        // Replaces any earlier filters with one length limit, which also caps the left number of
        // the counter at maxLength.
        contentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Each call adds another watcher without removing earlier ones, so this method is meant to
        // run once per view.
        contentView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (textWatcher != null) {
                    textWatcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textWatcher != null) {
                    textWatcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (textWatcher != null) {
                    textWatcher.afterTextChanged(s);
                }

                // A null Editable counts as zero characters.
                int curCount = 0;
                if (s != null) {
                    curCount = s.length();
                }

                String curCountStr = "" + curCount;  // 存储当前的字数
                StringBuilder stringBuilder = new StringBuilder(curCountStr);
                stringBuilder.append("/").append(maxLength);
                SpannableString spannableString = new SpannableString(stringBuilder.toString());
                // Only a non-zero count is coloured. With 12 characters and a maxLength of 200 the
                // text is "12/200", and the span covers indexes 0 to 2, which is the "12". At
                // zero, the whole "0/200" keeps the counter view's own colour.
                if (curCount > 0) {
                    contentNumView.getResources();
                    spannableString.setSpan(new ForegroundColorSpan(currentCountColor), 0
                            , curCountStr.length()
                            , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 修改字体颜色
                }
                contentNumView.setText(spannableString);
            }
        });
        SpannableString css = new SpannableString(hintString);
        contentView.setHint(new SpannedString(css));
        contentView.setVerticalScrollBarEnabled(true);

        // The counter is shown or hidden only here; its text is still rebuilt on every change even
        // while it is hidden.
        if (showContentNum) {
            contentNumView.setVisibility(View.VISIBLE);
        } else {
            contentNumView.setVisibility(View.GONE);
        }
        // The counter starts at "0/maxLength" with no colour span before any typing, which matches
        // what the watcher builds for empty text.
        SpannableString spannableString = new SpannableString("0" + "/" + maxLength);
        contentNumView.setText(spannableString);
    }

    public void setDeleteAction(OnClickListener listener) {
        deleteView.setVisibility(VISIBLE);
        deleteView.setOnClickListener(listener);
    }

    public String getContent() {
        Editable editable = contentView.getText();
        // Returns the trimmed text, or an empty string when the editor has none; it never returns
        // null.
        return (editable == null ? "" : editable.toString()).trim();
    }

    /** Puts the cursor in the editor (AddJieShaoActivity opens with it focused). */
    public void focusInput() {
        contentView.requestFocus();
    }

    public void setContent(String text) {
        // Null or empty text is ignored, so this call cannot clear the editor; otherwise the
        // cursor moves to the end of the text.
        if (!TextUtils.isEmpty(text)) {
            contentView.setText(text);
            contentView.setSelection(contentView.getText().length());
        }
    }

    /**
     * 切换页面样式
     */
    public void setupTextColor(@ColorRes int textColor, @ColorRes int hintColor,
                               @ColorRes int currentCountColor, @ColorRes int maxCountColor) {
        // Each argument is a colour resource id, resolved here to a colour value.
        contentView.setTextColor(getResources().getColor(textColor));
        contentView.setHintTextColor(getResources().getColor(hintColor));
        // maxCountColor becomes the counter view's base colour. It shows on the "/max" part, and
        // on the whole text while the count is zero.
        contentNumView.setTextColor(getResources().getColor(maxCountColor));

        // This colour is stored rather than applied at once. It takes effect on the next text
        // change, when the watcher rebuilds the counter span.
        this.currentCountColor = getResources().getColor(currentCountColor);
    }
}
