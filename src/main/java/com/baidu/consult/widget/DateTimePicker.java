/*
 * Lets the user pick a date and time in one dialog, backed by a single Calendar that starts at the
 * given time, or at now when that time is 0. buildDialog inflates the picker layout, seeds both
 * pickers from the Calendar and adds two tabs that swap which picker is visible. The change
 * listeners update the Calendar live, and the positive button copies the pickers into it once more
 * before calling the caller's listener; getTime reads it afterwards. Because the listeners write
 * through immediately, getTime also reflects edits made before a cancel.
 */
package com.baidu.consult.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.baidu.common.widgets.dialog.CustomAlertDialog;
import com.baidu.consult.R;

import java.util.Calendar;

public class DateTimePicker implements OnDateChangedListener, OnTimeChangedListener {

    private Calendar calendar;

    private DatePicker datePicker;

    private TimePicker timePicker;

    private Context context;

    private CustomAlertDialog dialog;

    private TextView dateTab;

    private TextView timeTab;

    public DateTimePicker(Context context, long time) {
        this.context = context;
        calendar = Calendar.getInstance();
        // Zero is treated as unset and replaced by the current time; any other value, including a
        // negative one, is used as is.
        calendar.setTimeInMillis(time == 0 ? System.currentTimeMillis() : time);
    }

    public void initPickers(DatePicker datePicker, TimePicker timePicker) {
        // Month is zero-based in both Calendar and DatePicker, so it passes through unchanged;
        // March, for example, is 2.
        datePicker.init(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), this);
        // HOUR_OF_DAY gives 0 to 23, which matches the 24-hour view set just below.
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
    }

    public CustomAlertDialog buildDialog(final OnClickListener positiveListener,
                                         final OnClickListener negativeListener) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.date_time_picker, null);

        dateTab   = (TextView) view.findViewById(R.id.set_date);
        timeTab   = (TextView) view.findViewById(R.id.set_time);
        datePicker = (DatePicker) view.findViewById(R.id.datepicker);
        timePicker = (TimePicker) view.findViewById(R.id.timepicker);

        // The pickers are seeded before the tabs and dialog are built; only the date side is
        // forced visible, so the time picker's starting visibility comes from the layout.
        initPickers(datePicker, timePicker);

        dateTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTab.setSelected(true);
                timeTab.setSelected(false);

                datePicker.setVisibility(View.VISIBLE);
                timePicker.setVisibility(View.GONE);
            }
        });

        timeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateTab.setSelected(false);
                timeTab.setSelected(true);

                datePicker.setVisibility(View.GONE);
                timePicker.setVisibility(View.VISIBLE);
            }
        });

        datePicker.setVisibility(View.VISIBLE);
        dateTab.setSelected(true);

        // The dialog is already showing when it is returned.
        dialog = new CustomAlertDialog.Builder(context)
                .setTitle("提示")
                .setLayout(R.layout.custom_blue_alert_dialog)
                .setCustomView(view)
                .setPositiveButton("设置", new OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Copies year, month, day, hour and minute from the pickers; seconds and
                        // milliseconds keep their values from the starting time.
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker
                                .getDayOfMonth()
                                , timePicker.getCurrentHour(), timePicker
                                        .getCurrentMinute());
                        // Both listeners are called without a null check, so callers must pass
                        // non-null ones.
                        positiveListener.onClick(dialog, whichButton);
                    }
                })
                .setNegativeButton("取消", new OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        negativeListener.onClick(dialog, whichButton);
                    }
                }
        ).show();

        return dialog;
    }

    public long getTime() {
        return calendar.getTimeInMillis();
    }

    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        calendar.set(year, monthOfYear, dayOfMonth);
    }

}
