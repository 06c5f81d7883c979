package com.baidu.consult.expert.cache;

import com.baidu.common.helper.ObjectUtils;
import com.baidu.iknow.core.model.NewTopicBrief;
import com.baidu.iknow.core.model.UserDetail;

import java.util.List;

/**
 * Holds process-wide static state, so any reader sees whatever was last assigned, or null before
 * the first assignment.
 */
public class ExpertCache {
    public static List<NewTopicBrief> topicBriefs;

    public static UserDetail userDetail;

    /**
     * Get the index of the topic from topic list.
     *
     * @param list List of topic.
     *
     * @return Index of topic in list.
     */
    public static int indexOfTopic(List<NewTopicBrief> list, NewTopicBrief target) {
        if (list == null || list.isEmpty() || target == null) {
            return -1;
        }

        int i = 0;

        for (NewTopicBrief item : list) {
            if (ObjectUtils.safeEquals(target.topicId, item.topicId)) {
                return i;
            }
            i++;
        }

        return -1;
    }
}
