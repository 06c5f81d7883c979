/*
 * Builds the launch config for an expert's detail page in two ways. The id overloads pass an
 * expert id and a source-page int. createPreviewConfig instead passes a full UserDetail, that
 * expert's topic list and a share flag. The two ways write separate keys, so a reader must check
 * which ones are present.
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
 * 专家详情，支持两种传参：专家id和一个专家和话题列表（仅用于预览）
 */
public class ExpertDetailActivityConfig extends IntentConfig {

    /**
     * Not written by any factory in this class; the source page goes under the literal key
     * "fromPage".
     */
    public static final String From = "from_page";
    public static final String INPUT_EXPERT_ID = "expertId";

    /**
     * 输入 {@link UserDetail}
     */
    public static final String INPUT_EXPERT_DETAIL = "expert_detail";

    /**
     * 输入 {@link ArrayList<NewTopicBrief>}
     */
    public static final String INPUT_TOPIC_LIST = "topic_list";
    public static final String INPUT_NEED_SHARE = "need_share";

    public ExpertDetailActivityConfig(Context context) {
        super(context);
    }

    /**
     * Defaults fromPage to 100, the same number as CreateOrderActivityConfig.NONE.
     */
    public static ExpertDetailActivityConfig createConfig(Context context, String expertId) {
        return createConfig(context, expertId, 100);
    }

    public static ExpertDetailActivityConfig createConfig(Context context, String expertId,
            int fromPage) {
        ExpertDetailActivityConfig config = new ExpertDetailActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_EXPERT_ID, expertId);
        // The literal "fromPage" has the same text as CreateOrderActivityConfig.FROM_PAGE.
        intent.putExtra("fromPage", fromPage);
        return config;
    }

    /**
     * topicList must be non-null, because the ArrayList copy constructor throws
     * NullPointerException on null. No expert id is written here.
     */
    public static ExpertDetailActivityConfig createPreviewConfig(Context context,
            UserDetail userDetail,
            List<NewTopicBrief> topicList, boolean needShare) {
        ExpertDetailActivityConfig config = new ExpertDetailActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_EXPERT_DETAIL, userDetail);
        // Copied into an ArrayList so that the list is Serializable and can be put as an extra.
        // The copy is shallow.
        ArrayList<NewTopicBrief> arrayList = new ArrayList<>(topicList);
        intent.putExtra(INPUT_TOPIC_LIST, arrayList);
        intent.putExtra(INPUT_NEED_SHARE, needShare);
        return config;
    }

}
