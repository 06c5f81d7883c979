/*
 * Static helpers for reading EditText contents, parsing integers with a fallback, striking through
 * text and formatting a seconds count as hours, minutes and seconds.
 */
package com.baidu.iknow.core.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.widget.EditText;

public class TextHelper {

    public static boolean isEmpty(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString());
    }

    public static boolean isDigitsOnly(EditText editText) {
        // TextUtils.isDigitsOnly returns true for an empty string, so combine with isEmpty when a
        // value is required.
        return TextUtils.isDigitsOnly(editText.getText().toString());
    }

    public static int getIntOrDefault(EditText editText, int defaultValue) {
        return parseIntOrDefault(editText.getText().toString(), defaultValue);
    }

    public static int parseIntOrDefault(String str, int defaultValue) {
        // Any exception yields the default, so null, "12a" or an out-of-range "9999999999" all
        // return defaultValue.
        try {
            int value = Integer.parseInt(str);
            return value;
        } catch (Exception e) {
        }
        return defaultValue;
    }

    /**
     * 带删除线的文本
     *
     * @param content
     * @return
     */
    public static Spannable strikethrough(String content) {
        Spannable spannable = new SpannableStringBuilder(content);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // The span covers the whole text from index 0 to its length.
        spannable.setSpan(strikethroughSpan, 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static  String formatDuration(long seconds) {
        long hours = seconds / 3600;
        // Minutes come from what remains after whole hours, while seconds use the remainder mod
        // 60.
        long minutes = (seconds - hours * 3600) / 60;
        long secs = seconds % 60;
        // Zero hours or minutes are omitted but seconds always appear: 3725 gives "1小时2分5秒", 59
        // gives "59秒".
        return (hours > 0 ? hours + "小时" : "")
                + (minutes > 0 ? minutes + "分" : "") + secs + "秒";
    }
}
