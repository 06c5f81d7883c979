/*
 * Creates a config holding a tag title and a list of already selected categories under "title" and
 * "selected_items".
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.model.CategoryInfo;

import java.util.ArrayList;
import java.util.List;

public class SelectVideoTagActivityConfig extends IntentConfig {
    public static final String INPUT_TAG_TITLE = "title";
    public static final String INPUT_SELECTED_ITEMS = "selected_items";

    public SelectVideoTagActivityConfig(Context context) {
        super(context);
    }

    public static SelectVideoTagActivityConfig createConfig(Context context, String title,
            List<CategoryInfo> selectedItems) {
        SelectVideoTagActivityConfig c = new SelectVideoTagActivityConfig(context);
        Intent intent = c.getIntent();
        intent.putExtra(INPUT_TAG_TITLE, title);
        // The new ArrayList copy gives a Serializable value and freezes the selection at this
        // call. A null selectedItems throws NullPointerException after the title was put.
        intent.putExtra(INPUT_SELECTED_ITEMS, new ArrayList<CategoryInfo>(selectedItems));
        return c;
    }

}
