/*
 * Three createConfig overloads each add one more extra than the last: the section list, then a
 * selected section, then a selected category. Every overload copies sectionList into a new
 * ArrayList, so a null list throws NullPointerException in all three.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.CategoryInfo;
import com.baidu.iknow.core.model.SectionItem;

import java.util.ArrayList;
import java.util.List;

public class TopicCategoryActivityConfig extends IntentConfig {

    public static final String SECTION_LIST = "section_list";
    public static final String SECTION_SELECTED = "section_selected";
    public static final String CATEGORY_SELECTED = "category_selected";

    public TopicCategoryActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createConfig(Context context, List<SectionItem> sectionList) {
        // The local is typed IntentConfig, matching the return type, so callers get no
        // TopicCategoryActivityConfig-specific type.
        IntentConfig c = new TopicCategoryActivityConfig(context);
        c.getIntent().putExtra(SECTION_LIST, new ArrayList<SectionItem>(sectionList));
        return c;
    }

    public static IntentConfig createConfig(Context context, List<SectionItem> sectionList,
            SectionItem section) {
        IntentConfig c = new TopicCategoryActivityConfig(context);
        Intent intent = c.getIntent();
        intent.putExtra(SECTION_LIST, new ArrayList<SectionItem>(sectionList));
        // The selected section is stored without checking that it appears in sectionList. A null
        // section is stored as null.
        intent.putExtra(SECTION_SELECTED, section);
        return c;
    }

    public static IntentConfig createConfig(Context context,
            List<SectionItem> sectionList, SectionItem section, CategoryInfo category) {
        IntentConfig c = new TopicCategoryActivityConfig(context);
        Intent intent = c.getIntent();
        intent.putExtra(SECTION_LIST, new ArrayList<SectionItem>(sectionList));
        intent.putExtra(SECTION_SELECTED, section);
        // The category is likewise stored unchecked, and no link between it and the chosen section
        // is enforced here.
        intent.putExtra(CATEGORY_SELECTED, category);
        return c;
    }
}
