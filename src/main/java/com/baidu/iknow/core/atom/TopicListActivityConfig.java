/*
 * Builds the launch intent for a topic list screen, passing a section id and a title string as
 * extras under sectionId and titleString.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;

import com.baidu.common.intent.IntentConfig;

public class TopicListActivityConfig extends IntentConfig {

    public static final String INPUT_KEY_SECTION_ID = "sectionId";
    public static final String INPUT_KEY_TITLE_STRING = "titleString";

    public TopicListActivityConfig(Context context) {
        super(context);
    }

    /**
     * sid and title are stored exactly as given, with no check for null or empty values.
     */
    public static TopicListActivityConfig createConfig(Context context, String sid, String title) {
        TopicListActivityConfig config = new TopicListActivityConfig(context);
        Intent intent = config.getIntent();
        intent.putExtra(INPUT_KEY_SECTION_ID, sid);
        intent.putExtra(INPUT_KEY_TITLE_STRING, title);
        return config;
    }

}
