package com.baidu.consult.video.input;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.baidu.consult.core.util.ResourceUtils;
import com.baidu.consult.video.R;

import rx.b.b;

/**
 * Rx action showing a "typed/max" counter in a TextView. The typed count is colored font_color_2
 * within the limit and assist_color_1 past it.
 */
public class TextCountWatcher implements b {

    private TextView textView;
    private int maxLength;

    @Override
    public void call(Object o) {
        // Each event must be a com.jakewharton.rxbinding.b.b, or the cast throws
        // ClassCastException.
        updateCount((com.jakewharton.rxbinding.b.b) o);
    }

    public TextCountWatcher(TextView textView, int maxLength) {
        this.textView = textView;
        this.maxLength = maxLength;
    }

    public void updateCount(com.jakewharton.rxbinding.b.b textViewAfterTextChangeEvent) {
        // Counts UTF-16 chars, so a surrogate-pair emoji counts as 2.
        int textLength = textViewAfterTextChangeEvent.a().toString().length();
        String count = String.valueOf(textLength);
        SpannableString spanString = new SpannableString(count + "/" + maxLength);
        if (textLength <= maxLength) {
            ForegroundColorSpan fontColorSpan =
                    new ForegroundColorSpan(
                            ResourceUtils.getColor(textView.getContext(), R.color.font_color_2));
            // Only the count is colored, e.g. in "12/50" only "12".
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
