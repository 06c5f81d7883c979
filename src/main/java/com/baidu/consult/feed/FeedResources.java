/*
 * Gives the feed classes named aliases for the ids in this package's R. They are grouped under
 * nested classes called color, drawable, id, layout and string, just as in R, so
 * FeedResources.id.feed_recycler reads like R.id.feed_recycler. No logic runs here: every field is
 * a static final int taken from R, and each nested class lists its names in text order.
 */
package com.baidu.consult.feed;

/**
 * Resource ids that the feed classes read, each the id of the resource of that name in R.
 */
public final class FeedResources {

    /**
     * Private so the class is never instantiated; only the nested classes' static fields are meant
     * to be read.
     */
    private FeedResources() {
    }

    /**
     * Text order puts general_color_101 right after general_color_1. R here is
     * com.baidu.consult.feed.R, found without an import because it shares this package.
     */
    public static final class color {
        public static final int assist_color_1 = R.color.assist_color_1;
        public static final int general_color_1 = R.color.general_color_1;
        public static final int general_color_101 = R.color.general_color_101;
    }

    /**
     * Each right-hand name must match an entry of R.drawable exactly or this class won't compile,
     * so renaming a resource means editing both sides.
     */
    public static final class drawable {
        public static final int ic_expert_live_ongoing = R.drawable.ic_expert_live_ongoing;
        public static final int ic_expert_topic_interview = R.drawable.ic_expert_topic_interview;
        public static final int ic_expert_topic_online = R.drawable.ic_expert_topic_online;
        public static final int ic_expert_video_list_play = R.drawable.ic_expert_video_list_play;
    }

    /**
     * A second field of the same name in this class would not compile; keeping text order makes a
     * clash easy to spot before adding one.
     */
    public static final class id {
        public static final int divVer = R.id.divVer;
        public static final int expert_avatar = R.id.expert_avatar;
        public static final int expert_feed_info = R.id.expert_feed_info;
        public static final int expert_name = R.id.expert_name;
        public static final int expert_title = R.id.expert_title;
        public static final int expert_topic_content = R.id.expert_topic_content;
        public static final int expert_topic_duration = R.id.expert_topic_duration;
        public static final int expert_topic_price = R.id.expert_topic_price;
        public static final int expert_topic_title = R.id.expert_topic_title;
        public static final int expert_topic_type = R.id.expert_topic_type;
        public static final int expert_work_content = R.id.expert_work_content;
        public static final int expert_work_cover = R.id.expert_work_cover;
        public static final int expert_work_title = R.id.expert_work_title;
        public static final int feed_recycler = R.id.feed_recycler;
        public static final int feed_title_bar = R.id.feed_title_bar;
        public static final int ivFlag = R.id.ivFlag;
        public static final int question_rate = R.id.question_rate;
        public static final int question_title = R.id.question_title;
        public static final int question_view_count = R.id.question_view_count;
        public static final int question_view_price = R.id.question_view_price;
        public static final int question_view_price_suffix = R.id.question_view_price_suffix;
        public static final int question_view_status = R.id.question_view_status;
        public static final int topic_origin_price = R.id.topic_origin_price;
        public static final int video_cover = R.id.video_cover;
        public static final int video_duration = R.id.video_duration;
        public static final int video_icon = R.id.video_icon;
        public static final int video_seen_count = R.id.video_seen_count;
        public static final int video_title = R.id.video_title;
    }

    /**
     * Layout ids, kept apart from the view ids above even where names look alike, because R keeps
     * layouts and ids in separate nested classes.
     */
    public static final class layout {
        public static final int fragment_feed = R.layout.fragment_feed;
        public static final int item_feed_appointment = R.layout.item_feed_appointment;
        public static final int item_feed_expert_work = R.layout.item_feed_expert_work;
        public static final int item_feed_live = R.layout.item_feed_live;
        public static final int item_feed_question_answer = R.layout.item_feed_question_answer;
    }

    /**
     * String resource ids: the values are ids to pass to a resource lookup, not the text itself.
     */
    public static final class string {
        public static final int duration_every_time = R.string.duration_every_time;
        public static final int feed_title = R.string.feed_title;
    }
}
