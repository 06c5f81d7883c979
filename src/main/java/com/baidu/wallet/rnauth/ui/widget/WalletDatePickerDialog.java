/*
 * A dialog that holds a single DatePicker, starts on today's date and keeps the selectable year
 * between the current year and twenty years later. The last picked date is stored as a
 * "year-month-day" string for getCurrentDate.
 */
package com.baidu.wallet.rnauth.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

import com.baidu.apollon.utils.ResUtils;
import com.baidu.wallet.base.widget.BaseDialog;
import com.baidu.wallet.core.utils.LogUtil;

import java.util.Calendar;

/**
 * DatePickerDialog
 */
public class WalletDatePickerDialog extends BaseDialog implements DatePicker.OnDateChangedListener {

    /**
     * 选择器
     */
    private DatePicker mDatePicker;

    /**
     * The year at dialog creation; it stays fixed and anchors the allowed range.
     */
    private int mBaseYear;

    private String mCurrentDate;
    public WalletDatePickerDialog(Context context) {
        super(context, ResUtils.style(context, "EbpayPromptDialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatePicker = new DatePicker(mContext);
        // The same dimension pads left, right and bottom, and the top gets no padding.
        mDatePicker.setPadding(mContext.getResources().getDimensionPixelSize(ResUtils.dimen(mContext,"ebpay_dimen_20dp")),0,
                mContext.getResources().getDimensionPixelSize(ResUtils.dimen(mContext,"ebpay_dimen_20dp")),
                mContext.getResources().getDimensionPixelSize(ResUtils.dimen(mContext,"ebpay_dimen_20dp")));
        addContentView(mDatePicker);
        //设置没有标题
        hideTitle();
        Calendar calendar = Calendar.getInstance();
        mBaseYear = calendar.get(Calendar.YEAR);
        int monthOfYear = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        mDatePicker.init(mBaseYear, monthOfYear,
                dayOfMonth, this);
        // The month is Calendar's zero-based value and there is no zero padding, so the fifth day
        // of March in year Y gives "Y-2-5". getCurrentDate returns null until onCreate has run.
        mCurrentDate =  mBaseYear +
                "-" + monthOfYear +
                "-" + dayOfMonth;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        LogUtil.i("testxyy",year+"+"+monthOfYear+"day");
        // Clamps the year only, not the month or day: in current year Y, choosing Y+25 snaps to
        // Y+20 and Y-1 snaps to Y. The clamped year is inside the range, so a repeated callback
        // for it takes neither branch.
        if (year > (mBaseYear + 20)) {
            year = mBaseYear + 20;
            mDatePicker.updateDate(year,monthOfYear,dayOfMonth);
        } else if (year < mBaseYear) {
            year = mBaseYear;
            mDatePicker.updateDate(year,monthOfYear,dayOfMonth);
        }
        mCurrentDate =  year +
                "-" + monthOfYear +
                "-" + dayOfMonth;
    }

    public String getCurrentDate() {
        return mCurrentDate;
    }
}
