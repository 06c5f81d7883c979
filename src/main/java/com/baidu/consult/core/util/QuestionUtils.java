package com.baidu.consult.core.util;

import com.baidu.iknow.core.model.QuestionDetail;

import java.text.DecimalFormat;

public class QuestionUtils {
    /**
     * Counts below 1000 are shown as-is. Larger ones are shown in thousands with one decimal, so
     * 999 gives "999", 1340 gives "1.3k" and 15000 gives "15.0k".
     */
    public static CharSequence formatCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        return new DecimalFormat("0.0").format(count / 1000.0) + "k";
    }

    public static boolean isLimitFree(QuestionDetail question) {
        // A missing limitFreeInfo counts as not free.
        return question.limitFreeInfo != null && question.limitFreeInfo.status == 10;
    }
}
