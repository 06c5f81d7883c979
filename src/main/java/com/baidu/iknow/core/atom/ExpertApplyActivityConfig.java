/*
 * Builds the launch config for the expert application page. createConfig passes only the expert's
 * details. createApplyFailConfig, used to reapply after a result, also passes the earlier topic
 * list when one is given and sets the from-apply-result flag to true.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * 专家申请页面
 */
public class ExpertApplyActivityConfig extends IntentConfig {

    /**
     * {@link UserDetail}
     */
    public static final String INPUT_EXPERT_DETAIL = "expert_detail";

    /**
     * {@link ArrayList<NewTopicBrief>}
     */
    public static final String INPUT_TOPIC_LIST = "topic_list";

    /**
     * {@link Boolean}
     */
    public static final String INPUT_IS_FROM_APPLY_RESULT = "is_from_apply_result";

    public ExpertApplyActivityConfig(Context context) {
        super(context);
    }

    public static ExpertApplyActivityConfig createConfig(Context context, UserDetail expertDetail) {
        ExpertApplyActivityConfig config = new ExpertApplyActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_EXPERT_DETAIL, expertDetail);
        return config;
    }

    /**
     * topicList may be null; in that case INPUT_TOPIC_LIST is simply not written. The UserDetail
     * and the flag are always set.
     */
    public static ExpertApplyActivityConfig createApplyFailConfig(Context context,
            UserDetail expertDetail,
            List<NewTopicBrief> topicList) {
        ExpertApplyActivityConfig config = new ExpertApplyActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_EXPERT_DETAIL, expertDetail);
        if (topicList != null) {
            // The list is copied into an ArrayList because java.util.List is not Serializable, and
            // an ArrayList of these briefs can go through putExtra. The copy is shallow, so the
            // elements themselves are shared.
            ArrayList<NewTopicBrief> arrayList = new ArrayList<>(topicList);
            intent.putExtra(INPUT_TOPIC_LIST, arrayList);
        }
        // createConfig never writes this key, so its absence tells a reader the page was opened
        // the plain way.
        intent.putExtra(INPUT_IS_FROM_APPLY_RESULT, true);
        return config;
    }

}
