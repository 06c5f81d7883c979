/*
 * Builds expert selection configs at two levels of detail. A short overload sets the selected
 * expert and question ID, and a full overload also sets the question text, coupon, suggested
 * experts and edit flag.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.CouponBrief;
import com.baidu.iknow.core.model.UserBrief;

import java.util.ArrayList;

public class SelectExpertActivityConfig extends IntentConfig {

    public static final String INPUT_QUESTION_ID = "questionId";
    public static final String INPUT_COUPON = "coupon";
    public static final String INPUT_SUGGEST_EXPERTS = "suggest";
    public static final String INPUT_SELECTED_EXPERT = "expert";
    public static final String INPUT_CONTENT = "content";
    public static final String INPUT_IS_EDIT = "edit";

    public SelectExpertActivityConfig(Context context) {
        super(context);
    }

    /**
     * Content, coupon, suggestions and edit flag stay absent in this overload, and only two keys
     * are written.
     */
    public static SelectExpertActivityConfig createConfig(Context context,
            UserBrief selectedExpert, String questionId) {
        SelectExpertActivityConfig c = new SelectExpertActivityConfig(context);
        Intent intent = c.getIntent();
        intent.putExtra(INPUT_SELECTED_EXPERT, selectedExpert);
        intent.putExtra(INPUT_QUESTION_ID, questionId);
        return c;
    }

    /**
     * Writes all six keys. None is checked for null, so null arguments are stored as null.
     */
    public static SelectExpertActivityConfig createConfig(Context context, String questionContent,
            UserBrief selectedExpert, String questionId, CouponBrief selectedCoupon,
            ArrayList<UserBrief> experts, boolean isEdit) {
        SelectExpertActivityConfig c = new SelectExpertActivityConfig(context);
        Intent intent = c.getIntent();

        intent.putExtra(INPUT_CONTENT, questionContent);
        intent.putExtra(INPUT_SELECTED_EXPERT, selectedExpert);
        intent.putExtra(INPUT_QUESTION_ID, questionId);
        intent.putExtra(INPUT_COUPON, selectedCoupon);
        // The caller's ArrayList is passed as is, with no copy made here, unlike factories in this
        // package that wrap lists in new ArrayList.
        intent.putExtra(INPUT_SUGGEST_EXPERTS, experts);
        intent.putExtra(INPUT_IS_EDIT, isEdit);
        return c;
    }
}
