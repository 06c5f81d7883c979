/*
 * Shows a live character count for a text field as "count/max" in textView. The count gets one
 * colour while it is within the limit and another once it exceeds it. Subscribed as an Action1 to
 * after-text-change events, the watcher rebuilds the label on each event.
 */
package com.baidu.consult.video.input;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.video.R;

import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent;

import rx.functions.Action1;

public class TextCountWatcher implements Action1 {

    private TextView textView;
    private int maxLength;

    @Override
    public void call(Object o) {
        // Each event must be a TextViewAfterTextChangeEvent, or the cast throws
        // ClassCastException.
        updateCount((TextViewAfterTextChangeEvent) o);
    }

    public TextCountWatcher(TextView textView, int maxLength) {
        this.textView = textView;
        this.maxLength = maxLength;
    }

    /**
     * The length is the number of UTF-16 chars in the edited text. Only the count digits are
     * coloured, not the "/max" part; e.g. 12 chars with a max of 10 gives "12/10" with "12" in
     * assist_color_1.
     */
    public void updateCount(TextViewAfterTextChangeEvent textViewAfterTextChangeEvent) {
        int textLength = textViewAfterTextChangeEvent.editable().toString().length();
        String count = String.valueOf(textLength);
        SpannableString spanString = new SpannableString(count + "/" + maxLength);
        if (textLength <= maxLength) {
            ForegroundColorSpan fontColorSpan =
                    new ForegroundColorSpan(
                            ResourceUtils.getColor(textView.getContext(), R.color.font_color_2));
            spanString.setSpan(fontColorSpan, 0, count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        else {
            if (textLength > maxLength) {
                ForegroundColorSpan fontColorSpan =
                        new ForegroundColorSpan(
                                ResourceUtils.getColor(textView.getContext(), R.color.assist_color_1));
                spanString.setSpan(
                        fontColorSpan,
                        0,
                        count.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        textView.setText(spanString);
    }
}
