/*
 * A form row for one field, with a title, an indicator view and one of three value areas: an
 * editable text field, a horizontal list of choices, or a countdown shown beside the text field.
 * Callers pick which value area is visible with the show methods, which toggle the visibility of
 * the three children found in init. The typed text is read back through getValue. Every
 * constructor reaches init, so all child references are set before any setter runs.
 */
package com.baidu.consult.usercenter.view;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.consult.usercenter.R2;
import com.baidu.iknow.core.widget.CountDownTimerView;

public class BeExpertItemView extends LinearLayout {

    private TextView titleView;
    private View indicatorView;
    private EditText valueView;
    private RecyclerView selectorView;
    private CountDownTimerView countDownView;//倒计时

    public BeExpertItemView(Context context) {
        super(context);
        init(context);
    }

    public BeExpertItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BeExpertItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Inflates beexpert_item straight into this view (attach true), then sets a horizontal,
     * vertically centred row with the normal background. The findViewById calls below depend on
     * this inflate having happened first.
     */
    private void init(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R2.layout.beexpert_item, this, true);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R2.drawable.common_bg_normal);

        titleView = (TextView) findViewById(R2.id.item_title);
        indicatorView = findViewById(R2.id.item_indicator);
        valueView = (EditText) findViewById(R2.id.item_value);

        selectorView = (RecyclerView) findViewById(R2.id.item_selector);
        // The choice list scrolls horizontally in layout order; its adapter comes later through
        // setRecyclerViewAdapter.
        selectorView.setLayoutManager(new LinearLayoutManager(context, LinearLayout.HORIZONTAL, false));

        countDownView = (CountDownTimerView) findViewById(R2.id.item_countdown);

        // The whole row is made clickable so it can receive taps, not only its children.
        setClickable(true);
    }

    public void setTitle(int titleRes) {
        setTitle(getResources().getString(titleRes));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setValueTextColor(@ColorInt int color) {
        valueView.setTextColor(color);
    }

    public void setValueInputType(int type) {
        valueView.setInputType(type);
    }

    public void setValueHint(String hint) {
        valueView.setHint(hint);
    }

    public void setValueMaxLength(int maxLength) {
        // Replaces any filters already on the field with a single length limit, so with a max
        // length of 20 the 21st character is rejected.
        valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setIndicatorVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the indicator's space, so the row does not shift when
        // it is hidden.
        indicatorView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public String getValue() {
        Editable editable = valueView.getText();
        // Returns the text trimmed of surrounding whitespace, or an empty string when there is no
        // text; it never returns null.
        return editable == null ? "" : editable.toString().trim();
    }

    public void setValue(String value) {
        valueView.setText(value);
        // Moves the cursor to the end of the new text.
        valueView.setSelection(valueView.length());
    }

    public void setValueEditable(boolean editable) {
        // All four flags are switched together so that a read-only field can be neither focused,
        // typed into, tapped nor long-pressed.
        valueView.setFocusable(editable);
        valueView.setEnabled(editable);
        valueView.setClickable(editable);
        valueView.setLongClickable(editable);
    }

    public void showRecycleView() {
        selectorView.setVisibility(VISIBLE);
        valueView.setVisibility(GONE);
        countDownView.setVisibility(GONE);
    }

    public void showValueView() {
        selectorView.setVisibility(GONE);
        countDownView.setVisibility(GONE);
        valueView.setVisibility(VISIBLE);
    }

    /**
     * Shows the countdown next to the text field and starts it with the given time and listener;
     * the choice list is hidden.
     */
    public void showCountDownView(long times, CountDownTimerView.CountDownListener listener) {
        selectorView.setVisibility(GONE);
        countDownView.setVisibility(VISIBLE);
        countDownView.setTime(times, listener);
        valueView.setVisibility(VISIBLE);
    }

    /**
     * Stops the countdown but leaves it and the text field visible, unlike hideAllValue.
     */
    public void stopCountDownView() {
        selectorView.setVisibility(GONE);
        countDownView.setVisibility(VISIBLE);
        countDownView.stopTime();
        valueView.setVisibility(VISIBLE);
    }

    /**
     * Hides all three value areas, leaving only the title and the indicator.
     */
    public void hideAllValue() {
        valueView.setVisibility(GONE);
        selectorView.setVisibility(GONE);
        countDownView.setVisibility(GONE);
    }

    public void setRecyclerViewAdapter(RecyclerView.Adapter adapter) {
        selectorView.setAdapter(adapter);
    }

}
