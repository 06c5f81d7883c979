/*
 * Builds the launch config for the hot expert list. It passes a list of UserBrief as a parcelable
 * ArrayList under the TAG_HOT_EXPERT key.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.UserBrief;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门专家列表
 */
public class HotExpertListActivityConfig extends IntentConfig {

    public static final String TAG_HOT_EXPERT = "TAG_HOT_EXPERT";

    public HotExpertListActivityConfig(Context context) {
        super(context);
    }

    /**
     * userBriefList must be non-null, because the ArrayList copy constructor throws
     * NullPointerException on null.
     */
    public static HotExpertListActivityConfig createConfig(Context context,
            List<UserBrief> userBriefList) {
        HotExpertListActivityConfig config = new HotExpertListActivityConfig(context);
        Intent intent = config.getIntent();
        // putParcelableArrayListExtra accepts only an ArrayList, so the given List is copied
        // first. The copy is shallow, and an empty list gives an empty extra.
        ArrayList<UserBrief> iterator = new ArrayList<>(userBriefList);
        intent.putParcelableArrayListExtra(TAG_HOT_EXPERT, iterator);
        return config;
    }
}
