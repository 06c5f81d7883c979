/*
 * Builds the launch intent for the topic category chooser, carrying the list of sections under the
 * section_list key.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.SectionItem;

import java.util.ArrayList;
import java.util.List;

public class TopicCategorySelectActivityConfig extends IntentConfig {

    public static final String SECTION_LIST = "section_list";
    public static final String SECTION_SELECTED = "section_selected";

    public TopicCategorySelectActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context, List<SectionItem> list) {
        IntentConfig intentConfig = new TopicCategorySelectActivityConfig(context);
        // The list is copied into a new ArrayList, so later changes to the caller's list do not
        // reach the intent extra.
        intentConfig.getIntent().putExtra(SECTION_LIST, new ArrayList<SectionItem>(list));
        return intentConfig;
    }

}
