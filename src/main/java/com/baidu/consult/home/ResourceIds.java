/*
 * Copies a fixed set of Android resource ids out of the generated R class into nested classes
 * sorted by resource type: color, dimen, drawable, id, layout and string. Each field takes the
 * value of the R entry with the same name, and the value is read when its nested class is first
 * used. The class keeps no other state, and callers need no particular call order. A resource that
 * is removed from R or renamed there stops this file from compiling until the matching field here
 * is changed or deleted.
 */
package com.baidu.consult.home;

/**
 * Resource ids that the home classes read, each the id of the resource of that name in R.
 */
public final class ResourceIds {

    /**
     * The values live only in the static nested classes, so no instance is ever needed. The
     * private constructor keeps other classes from creating one.
     */
    private ResourceIds() {
    }

    /**
     * Holds color resource ids, not ARGB colors. A caller resolves one to a color int through
     * Resources or ContextCompat.getColor before it paints with it. If the id is passed straight
     * to setTextColor or setBackgroundColor, the id's bits are drawn as if they were a color.
     * Under Java's rules, these fields count as compile-time constants only when the R fields they
     * copy are constant variables; otherwise they cannot be used as switch case labels.
     */
    public static final class color {
        public static final int general_color_1 = R.color.general_color_1;
        public static final int general_color_101 = R.color.general_color_101;
        public static final int general_color_102 = R.color.general_color_102;
        public static final int general_color_104 = R.color.general_color_104;
        public static final int general_color_3 = R.color.general_color_3;
        public static final int transparent = R.color.transparent;
    }

    /**
     * Holds dimension resource ids, not sizes. Resources.getDimension, getDimensionPixelSize or
     * getDimensionPixelOffset turns one into pixels for the current screen density. The size a
     * caller gets is whatever the resource defines, whatever digits appear in the field's name.
     */
    public static final class dimen {
        public static final int ds10 = R.dimen.ds10;
        public static final int ds12 = R.dimen.ds12;
        public static final int ds20 = R.dimen.ds20;
        public static final int ds260 = R.dimen.ds260;
        public static final int ds30 = R.dimen.ds30;
        public static final int ds34 = R.dimen.ds34;
        public static final int ds40 = R.dimen.ds40;
        public static final int ds90 = R.dimen.ds90;
    }

    /**
     * Holds drawable resource ids. They are handed to ImageView.setImageResource or
     * View.setBackgroundResource, or resolved to a Drawable through Resources or
     * ContextCompat.getDrawable. An id that names no drawable fails when it is resolved, not when
     * it is stored here.
     */
    public static final class drawable {
        public static final int default_avatar = R.drawable.default_avatar;
        public static final int ic_activity_like_marked = R.drawable.ic_activity_like_marked;
        public static final int ic_activity_like_unselected = R.drawable.ic_activity_like_unselected;
        public static final int ic_category_placeholder = R.drawable.ic_category_placeholder;
        public static final int ic_expert_topic_interview = R.drawable.ic_expert_topic_interview;
        public static final int ic_expert_topic_online = R.drawable.ic_expert_topic_online;
        public static final int ic_topic_discount = R.drawable.ic_topic_discount;
        public static final int ic_topic_type_interview = R.drawable.ic_topic_type_interview;
        public static final int ic_topic_type_online = R.drawable.ic_topic_type_online;
        public static final int share1 = R.drawable.share1;
        public static final int white_all_corner_bg_normal = R.drawable.white_all_corner_bg_normal;
    }

    /**
     * Holds view ids. A view is reached by calling findViewById on a view inflated from one of the
     * layouts below. An id finds a view only in a layout that declares it; anywhere else
     * findViewById returns null. Each field name must match its R entry letter for letter, because
     * the initializer refers to R by that same name.
     */
    public static final class id {
        public static final int address_tv = R.id.address_tv;
        public static final int bespeak_tv = R.id.bespeak_tv;
        public static final int brand_strategy_banner_image = R.id.brand_strategy_banner_image;
        public static final int brand_strategy_banner_info = R.id.brand_strategy_banner_info;
        public static final int brand_strategy_banner_title = R.id.brand_strategy_banner_title;
        public static final int brand_strategy_header = R.id.brand_strategy_header;
        public static final int brand_strategy_item_author = R.id.brand_strategy_item_author;
        public static final int brand_strategy_item_authortitle = R.id.brand_strategy_item_authortitle;
        public static final int brand_strategy_item_img = R.id.brand_strategy_item_img;
        public static final int brand_strategy_item_like = R.id.brand_strategy_item_like;
        public static final int brand_strategy_item_reason = R.id.brand_strategy_item_reason;
        public static final int brand_strategy_item_slogan = R.id.brand_strategy_item_slogan;
        public static final int brand_strategy_list_recyclerview = R.id.brand_strategy_list_recyclerview;
        /**
         * These numbered containers are four fixed slots, so any code that fills them by index has
         * ids only for 1 through 4.
         */
        public static final int comment_photo_container_1 = R.id.comment_photo_container_1;
        public static final int comment_photo_container_2 = R.id.comment_photo_container_2;
        public static final int comment_photo_container_3 = R.id.comment_photo_container_3;
        public static final int comment_photo_container_4 = R.id.comment_photo_container_4;
        public static final int deal_number_tv = R.id.deal_number_tv;
        public static final int divVer = R.id.divVer;
        public static final int divider = R.id.divider;
        public static final int evaluate_avatar = R.id.evaluate_avatar;
        public static final int evaluate_close_btn = R.id.evaluate_close_btn;
        public static final int evaluate_content_container = R.id.evaluate_content_container;
        public static final int evaluate_detail = R.id.evaluate_detail;
        public static final int evaluate_more = R.id.evaluate_more;
        public static final int evaluate_more_content = R.id.evaluate_more_content;
        public static final int evaluate_photos = R.id.evaluate_photos;
        /**
         * The string class below also has an entry named evaluate_reply, and the two are separate
         * resources. The nested class a caller names decides which one it gets.
         */
        public static final int evaluate_reply = R.id.evaluate_reply;
        public static final int evaluate_reply_container = R.id.evaluate_reply_container;
        public static final int evaluate_time = R.id.evaluate_time;
        public static final int evaluate_topic = R.id.evaluate_topic;
        public static final int evaluate_username = R.id.evaluate_username;
        public static final int expert_avatar = R.id.expert_avatar;
        public static final int expert_avatar_civ = R.id.expert_avatar_civ;
        public static final int expert_brief_intro_container = R.id.expert_brief_intro_container;
        public static final int expert_evaluate_tv = R.id.expert_evaluate_tv;
        public static final int expert_help_count = R.id.expert_help_count;
        public static final int expert_influence_label_tv = R.id.expert_influence_label_tv;
        public static final int expert_influence_num_tv = R.id.expert_influence_num_tv;
        public static final int expert_like_tv = R.id.expert_like_tv;
        public static final int expert_name = R.id.expert_name;
        public static final int expert_name_tv = R.id.expert_name_tv;
        /**
         * There are three numbered tag slots here, and three more at tv_tag1 to tv_tag3. Any fill
         * by index stops at the third.
         */
        public static final int expert_tag1 = R.id.expert_tag1;
        public static final int expert_tag2 = R.id.expert_tag2;
        public static final int expert_tag3 = R.id.expert_tag3;
        public static final int expert_title = R.id.expert_title;
        public static final int expert_title_tv = R.id.expert_title_tv;
        public static final int expert_topic_divider = R.id.expert_topic_divider;
        public static final int expert_topic_label = R.id.expert_topic_label;
        /**
         * There are three numbered topic-name containers, the same count as the numbered tag
         * slots.
         */
        public static final int expert_topic_name_container_1 = R.id.expert_topic_name_container_1;
        public static final int expert_topic_name_container_2 = R.id.expert_topic_name_container_2;
        public static final int expert_topic_name_container_3 = R.id.expert_topic_name_container_3;
        public static final int home_activity_cover = R.id.home_activity_cover;
        public static final int home_banner_indicator = R.id.home_banner_indicator;
        public static final int home_banner_item_img = R.id.home_banner_item_img;
        public static final int home_banner_viewpager = R.id.home_banner_viewpager;
        public static final int home_expert_topic_header = R.id.home_expert_topic_header;
        public static final int home_expert_topic_space = R.id.home_expert_topic_space;
        public static final int home_hot_activity_recycler = R.id.home_hot_activity_recycler;
        public static final int home_hot_expert_recycler = R.id.home_hot_expert_recycler;
        public static final int home_location_conatiner = R.id.home_location_conatiner;
        /**
         * The layout class also has an entry named home_location_list, holding a different
         * resource. A layout id passed to findViewById, or this view id passed to an inflater,
         * does not give the view or layout of that name.
         */
        public static final int home_location_list = R.id.home_location_list;
        public static final int home_location_title_textview = R.id.home_location_title_textview;
        public static final int home_recycleview = R.id.home_recycleview;
        public static final int home_search_tv = R.id.home_search_tv;
        public static final int home_section_header_action = R.id.home_section_header_action;
        public static final int home_section_header_label = R.id.home_section_header_label;
        public static final int home_shortcut_question = R.id.home_shortcut_question;
        public static final int home_shortcut_topic = R.id.home_shortcut_topic;
        public static final int home_star_expert_cover = R.id.home_star_expert_cover;
        public static final int home_star_expert_name = R.id.home_star_expert_name;
        public static final int home_star_expert_recycler = R.id.home_star_expert_recycler;
        public static final int home_star_expert_title = R.id.home_star_expert_title;
        public static final int home_title_bar_cursor = R.id.home_title_bar_cursor;
        public static final int home_title_bar_location = R.id.home_title_bar_location;
        public static final int home_topic_category_recycler = R.id.home_topic_category_recycler;
        public static final int home_topic_expert_cover = R.id.home_topic_expert_cover;
        public static final int home_topic_expert_name = R.id.home_topic_expert_name;
        public static final int home_topic_expert_title = R.id.home_topic_expert_title;
        public static final int home_topic_price = R.id.home_topic_price;
        public static final int home_topic_section_image = R.id.home_topic_section_image;
        public static final int home_topic_section_name = R.id.home_topic_section_name;
        public static final int home_topic_title = R.id.home_topic_title;
        public static final int home_topic_type = R.id.home_topic_type;
        public static final int im_category_cursor = R.id.im_category_cursor;
        public static final int im_item_child_selected = R.id.im_item_child_selected;
        public static final int im_servicetype_cursor = R.id.im_servicetype_cursor;
        public static final int im_sort_cursor = R.id.im_sort_cursor;
        public static final int im_sort_selected = R.id.im_sort_selected;
        public static final int im_topic_head = R.id.im_topic_head;
        public static final int im_type_selected = R.id.im_type_selected;
        public static final int infos = R.id.infos;
        public static final int ivAvatar = R.id.ivAvatar;
        public static final int ivFlag = R.id.ivFlag;
        public static final int lin_topic_category = R.id.lin_topic_category;
        public static final int lin_topic_service = R.id.lin_topic_service;
        public static final int lin_topic_sort = R.id.lin_topic_sort;
        public static final int qalist_recycler = R.id.qalist_recycler;
        public static final int question_rate = R.id.question_rate;
        public static final int question_title = R.id.question_title;
        public static final int question_view_already_pay = R.id.question_view_already_pay;
        public static final int question_view_count = R.id.question_view_count;
        public static final int question_view_price = R.id.question_view_price;
        public static final int recycler_topic_category = R.id.recycler_topic_category;
        public static final int recycler_topic_childcategory = R.id.recycler_topic_childcategory;
        public static final int recycler_view = R.id.recycler_view;
        public static final int recycler_window_sort = R.id.recycler_window_sort;
        public static final int recycler_window_type = R.id.recycler_window_type;
        public static final int recycleview = R.id.recycleview;
        public static final int search_empty_tv = R.id.search_empty_tv;
        public static final int search_list_pager = R.id.search_list_pager;
        public static final int tab_search_list = R.id.tab_search_list;
        public static final int tags = R.id.tags;
        public static final int title_image_btn = R.id.title_image_btn;
        public static final int topic_content_container = R.id.topic_content_container;
        public static final int topic_discount_tv = R.id.topic_discount_tv;
        public static final int topic_duration_tv = R.id.topic_duration_tv;
        public static final int topic_expert_name = R.id.topic_expert_name;
        public static final int topic_expert_title = R.id.topic_expert_title;
        public static final int topic_price_tv = R.id.topic_price_tv;
        public static final int topic_recycler = R.id.topic_recycler;
        public static final int topic_rv = R.id.topic_rv;
        public static final int topic_schedule_faq = R.id.topic_schedule_faq;
        public static final int topic_title_tv = R.id.topic_title_tv;
        public static final int topic_type_iv = R.id.topic_type_iv;
        public static final int tv_customer_helpcount = R.id.tv_customer_helpcount;
        public static final int tv_customer_name = R.id.tv_customer_name;
        public static final int tv_customer_profession = R.id.tv_customer_profession;
        public static final int tv_item_child_topic_category = R.id.tv_item_child_topic_category;
        public static final int tv_item_ser_type = R.id.tv_item_ser_type;
        public static final int tv_item_sort = R.id.tv_item_sort;
        public static final int tv_item_topic_category = R.id.tv_item_topic_category;
        public static final int tv_price = R.id.tv_price;
        public static final int tv_tag1 = R.id.tv_tag1;
        public static final int tv_tag2 = R.id.tv_tag2;
        public static final int tv_tag3 = R.id.tv_tag3;
        public static final int tv_topic_category = R.id.tv_topic_category;
        public static final int tv_topic_servicetype = R.id.tv_topic_servicetype;
        public static final int tv_topic_sort = R.id.tv_topic_sort;
        public static final int tv_topic_title = R.id.tv_topic_title;
        public static final int video_cover = R.id.video_cover;
        public static final int video_duration = R.id.video_duration;
        public static final int video_seen_count = R.id.video_seen_count;
        public static final int video_title = R.id.video_title;
        public static final int view_gap = R.id.view_gap;
        public static final int window_location = R.id.window_location;
    }

    /**
     * Holds layout resource ids for LayoutInflater.inflate or Activity.setContentView. The views
     * inside a layout are then found through the id class above.
     */
    public static final class layout {
        public static final int activity_brand_strategy = R.layout.activity_brand_strategy;
        public static final int activity_evaluatedetail = R.layout.activity_evaluatedetail;
        public static final int activity_expert_brief = R.layout.activity_expert_brief;
        public static final int activity_topic_detail = R.layout.activity_topic_detail;
        public static final int evaluate = R.layout.evaluate;
        public static final int fragment_expert_detail_article = R.layout.fragment_expert_detail_article;
        public static final int fragment_expert_detail_topic = R.layout.fragment_expert_detail_topic;
        public static final int fragment_home = R.layout.fragment_home;
        public static final int fragment_question_and_anwser = R.layout.fragment_question_and_anwser;
        public static final int fragment_search_list = R.layout.fragment_search_list;
        public static final int fragment_search_qalist = R.layout.fragment_search_qalist;
        public static final int fragment_topic = R.layout.fragment_topic;
        public static final int home_banner_item = R.layout.home_banner_item;
        public static final int home_location_item = R.layout.home_location_item;
        public static final int home_location_list = R.layout.home_location_list;
        public static final int item_brand_strategy_banner = R.layout.item_brand_strategy_banner;
        public static final int item_brand_strategy_list = R.layout.item_brand_strategy_list;
        public static final int item_child_topic_category = R.layout.item_child_topic_category;
        public static final int item_expert_detail_video = R.layout.item_expert_detail_video;
        public static final int item_expert_list_item = R.layout.item_expert_list_item;
        public static final int item_home_banner = R.layout.item_home_banner;
        public static final int item_home_customer_shortcut = R.layout.item_home_customer_shortcut;
        public static final int item_home_expert_topic = R.layout.item_home_expert_topic;
        public static final int item_home_hot_activity = R.layout.item_home_hot_activity;
        public static final int item_home_hot_activity_item = R.layout.item_home_hot_activity_item;
        public static final int item_home_hot_expert = R.layout.item_home_hot_expert;
        public static final int item_home_hot_expert_item = R.layout.item_home_hot_expert_item;
        public static final int item_home_question_answer = R.layout.item_home_question_answer;
        public static final int item_home_section_header = R.layout.item_home_section_header;
        public static final int item_home_star_expert = R.layout.item_home_star_expert;
        public static final int item_home_star_expert_item = R.layout.item_home_star_expert_item;
        public static final int item_home_topic_category = R.layout.item_home_topic_category;
        public static final int item_home_topic_category_item = R.layout.item_home_topic_category_item;
        public static final int item_home_view_more = R.layout.item_home_view_more;
        public static final int item_search_empty = R.layout.item_search_empty;
        public static final int item_topic = R.layout.item_topic;
        public static final int item_topic_detail_basic_info = R.layout.item_topic_detail_basic_info;
        public static final int item_topic_detail_content = R.layout.item_topic_detail_content;
        public static final int item_topic_detail_schedule = R.layout.item_topic_detail_schedule;
        public static final int item_window_servicetype = R.layout.item_window_servicetype;
        public static final int item_window_sort = R.layout.item_window_sort;
        public static final int item_window_topic_category = R.layout.item_window_topic_category;
        public static final int window_service_type = R.layout.window_service_type;
        public static final int window_sort = R.layout.window_sort;
        public static final int window_topic_category = R.layout.window_topic_category;
    }

    /**
     * Holds string resource ids for Context.getString or Resources.getString. A string that
     * contains format placeholders takes its arguments through getString(id, args).
     */
    public static final class string {
        public static final int brand_strategy_name = R.string.brand_strategy_name;
        public static final int collect_num = R.string.collect_num;
        public static final int comment_num = R.string.comment_num;
        public static final int duration_every_time = R.string.duration_every_time;
        public static final int evaluate_reply = R.string.evaluate_reply;
        public static final int expert_topic_price = R.string.expert_topic_price;
        public static final int help_num = R.string.help_num;
        public static final int network_unavailable = R.string.network_unavailable;
    }
}
