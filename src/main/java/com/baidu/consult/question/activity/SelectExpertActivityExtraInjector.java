/*
 * Reads expert, questionId, content, coupon, suggest and edit from the ServiceProvider and copies
 * each non-null value into the matching SelectExpertActivity field. A missing key leaves the field
 * at its default; for example, edit stays false. The returned map has no entries added.
 */
package com.baidu.consult.question.activity;

import com.baidu.iknow.core.model.CouponBrief;
import com.baidu.iknow.core.model.UserBrief;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Needed because suggest is requested with the raw List.class, so the list's element type is not
 * checked when it is assigned to List<UserBrief>.
 */
@SuppressWarnings("unchecked")
public class SelectExpertActivityExtraInjector implements ExtraInjector<SelectExpertActivity> {

    @Override
    public Map<String, Object> inject(SelectExpertActivity target, ServiceProvider finder) {
        Map<String, Object> extraMap = new LinkedHashMap<>();
        UserBrief expert = finder.getService(UserBrief.class, "expert");
        if (expert != null) {
            target.selectedExpert = expert;
        }
        String questionId = finder.getService(String.class, "questionId");
        if (questionId != null) {
            target.questionId = questionId;
        }
        String content = finder.getService(String.class, "content");
        if (content != null) {
            target.content = content;
        }
        CouponBrief coupon = finder.getService(CouponBrief.class,"coupon");
        if (coupon != null) {
            target.coupon = coupon;
        }
        List<UserBrief> suggestExperts = finder.getService(List.class, "suggest");
        if(suggestExperts != null){
            target.suggestExperts = suggestExperts;
        }

        // Looked up as a boxed Boolean so that a missing value can be told apart from false before
        // it is unboxed into the field.
        Boolean edit = finder.getService(Boolean.class, "edit");
        if (edit != null) {
            target.edit = edit;
        }
        return extraMap;
    }
}
