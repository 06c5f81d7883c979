/*
 * Copies the launch extras questionId, answerId, remainPatchNum, isPatch and answerBrief from the
 * service provider into QuestionAnswerActivity's package-private fields. Each is assigned only
 * when present, so a missing extra leaves the field at its default of null, 0 or false. The
 * returned map is always empty.
 */
package com.baidu.consult.question.activity;

import com.baidu.iknow.core.model.AnswerBrief;
import com.baidu.iknow.yap.core.ExtraInjector;
import com.baidu.iknow.yap.core.ServiceProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class QuestionAnswerActivityExtraInjector implements ExtraInjector<QuestionAnswerActivity> {

    @Override
    public Map<String, Object> inject(QuestionAnswerActivity caller, ServiceProvider finder) {
        LinkedHashMap<String, Object> resultMap = new LinkedHashMap<String, Object>();
        String questionId = finder.getService(String.class, "questionId");
        if (questionId != null) {
            caller.questionId = questionId;
        }
        String answerId = finder.getService(String.class, "answerId");
        if (answerId != null) {
            caller.answerId = answerId;
        }
        Integer remainPatchNum = finder.getService(Integer.class, "remainPatchNum");
        if (remainPatchNum != null) {
            caller.remainPatchNum = remainPatchNum;
        }
        Boolean isPatch = finder.getService(Boolean.class, "isPatch");
        if (isPatch != null) {
            caller.isPatch = isPatch;
        }

        // answerBrief is looked up under "input_answer", not under its field name.
        AnswerBrief answerBrief = finder.getService(AnswerBrief.class, "input_answer");
        if (answerBrief != null) {
            caller.answerBrief = answerBrief;
        }
        return resultMap;
    }
}
