/*
 * Holds Android resource ids as int constants in two nested groups, layout and id, in the same
 * shape as a generated R class, so map and picker screens can inflate layouts and find views by
 * these names. Nothing here looks ids up at run time: each value is compiled into callers as a
 * constant, so it stays correct only while it equals the id the resource build assigns to that
 * name.
 */
package com.baidu.consult.map;

/**
 * Declared final and holds only static nested classes of constants, so it is never instantiated or
 * extended.
 */
public final class MapResourceIds {

    /**
     * Layout ids, for passing to setContentView or a LayoutInflater; the first group covers the
     * map activities, followed by map popup, list item and fragment layouts.
     */
    public final static class layout {
        /**
         * Values are not in numeric order; callers use them by name, so order has no effect, but a
         * wrong value makes inflation pick another layout or fail with a missing resource.
         */
        public static final int activity_location_picker = 0x7f030047;
        public static final int activity_map_locate = 0x7f030048;
        public static final int activity_location_navigation = 0x7f030046;

        /**
         * Layouts for pieces inside the map screens, kept in the same class as the full-screen
         * layouts.
         */
        public static final int view_navigation_target_popup = 0x7f030224;
        public static final int item_poi = 0x7f030198;
        public static final int fragment_search_poi = 0x7f030106;
        /**
         * From here the group lists layouts named with the abc_ prefix, then photo album and photo
         * select layouts, notification templates and select-dialog items, so code using this class
         * can reach all of them through one name.
         */
        public static final int abc_action_bar_title_item = 0x7f030000;
        public static final int abc_action_bar_up_container = 0x7f030001;
        public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;
        public static final int abc_action_menu_item_layout = 0x7f030003;
        public static final int abc_action_menu_layout = 0x7f030004;
        public static final int abc_action_mode_bar = 0x7f030005;
        public static final int abc_action_mode_close_item_material = 0x7f030006;
        public static final int abc_activity_chooser_view = 0x7f030007;
        public static final int abc_activity_chooser_view_list_item = 0x7f030008;
        public static final int abc_alert_dialog_button_bar_material = 0x7f030009;
        public static final int abc_alert_dialog_material = 0x7f03000a;
        public static final int abc_dialog_title_material = 0x7f03000c;
        public static final int abc_expanded_menu_layout = 0x7f03000d;
        public static final int abc_list_menu_item_checkbox = 0x7f03000e;
        public static final int abc_list_menu_item_icon = 0x7f03000f;
        public static final int abc_list_menu_item_layout = 0x7f030010;
        public static final int abc_list_menu_item_radio = 0x7f030011;
        public static final int abc_popup_menu_item_layout = 0x7f030013;
        public static final int abc_screen_content_include = 0x7f030014;
        public static final int abc_screen_simple = 0x7f030015;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f030016;
        public static final int abc_screen_toolbar = 0x7f030017;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f030018;
        public static final int abc_search_view = 0x7f030019;
        public static final int abc_select_dialog_material = 0x7f03001a;
        /**
         * The photo album and photo select layouts sit between the abc_ and notification groups;
         * their view ids appear in the id class below.
         */
        public static final int activity_photo_album = 0x7f030057;
        public static final int activity_photo_album_item = 0x7f030058;
        public static final int activity_photo_select = 0x7f030059;
        public static final int activity_photo_select_item = 0x7f03005a;
        /**
         * Notification template layouts; their view ids, such as action0, chronometer and line3,
         * are listed near the end of the id class.
         */
        public static final int notification_media_action = 0x7f0301e3;
        public static final int notification_media_cancel_action = 0x7f0301e4;
        public static final int notification_template_big_media = 0x7f0301e5;
        public static final int notification_template_big_media_narrow = 0x7f0301e7;
        public static final int notification_template_media = 0x7f0301ec;
        public static final int notification_template_part_chronometer = 0x7f0301ee;
        public static final int notification_template_part_time = 0x7f0301ef;
        public static final int photo_select_title_bar = 0x7f0301f6;
        public static final int select_dialog_item_material = 0x7f0301fd;
        public static final int select_dialog_multichoice_material = 0x7f0301ff;
        public static final int select_dialog_singlechoice_material = 0x7f030201;
        public static final int support_simple_spinner_dropdown_item = 0x7f030207;
    }

    /**
     * View ids for findViewById, also usable as the id of an inflated container; like the layout
     * group, the values only have meaning for the resource set they were generated with.
     */
    public final static class id {

        /**
         * Three separate map view ids are defined (baidu_map, baidu_map_mv and
         * location_navigation_map); each must match the view id in whichever layout is inflated
         * before lookup, or findViewById returns null.
         */
        public static final int baidu_map = 0x7f0f014c;
        public static final int location_picker_container = 0x7f0f014b;
        public static final int photo_title_left_btn = 0x7f0f05f2;
        public static final int photo_title_right_btn = 0x7f0f05f4;
        public static final int location_fragment_container = 0x7f0f014e;
        public static final int photo_select_item_iv = 0x7f0f017b;
        public static final int photo_select_item_checkbox = 0x7f0f017c;
        public static final int activity_photo_select_gv = 0x7f0f017a;
        public static final int activity_photo_album_item_name_tv = 0x7f0f0178;
        public static final int activity_photo_album_item_count_tv = 0x7f0f0179;
        public static final int activity_photo_album_item_iv = 0x7f0f0177;
        public static final int activity_photo_album_lv = 0x7f0f0176;
        /**
         * Ids for the address name and detail views and the navigation button shown with a located
         * point.
         */
        public static final int location_address_name = 0x7f0f0643;
        public static final int location_address_detail = 0x7f0f0644;
        public static final int baidu_map_mv = 0x7f0f014f;
        public static final int map_navigation_btn = 0x7f0f0645;
        public static final int map_back_btn = 0x7f0f0147;
        public static final int location_navigation_map = 0x7f0f0149;
        public static final int map_title_tv = 0x7f0f0148;
        /**
         * Ids for the keyword field, the list and the list-item views of the point search screen.
         */
        public static final int poi_key_word = 0x7f0f014a;
        public static final int poi_item_status = 0x7f0f0530;
        public static final int poi_item_name = 0x7f0f0531;
        public static final int poi_item_address = 0x7f0f0532;
        public static final int poi_list = 0x7f0f014d;

        /**
         * Ids from here follow the action bar, menu, alert dialog and search view naming that the
         * abc_ layouts above use.
         */
        public static final int action_mode_bar_stub = 0x7f0f00a4;
        public static final int action_mode_bar = 0x7f0f00a5;
        public static final int action_bar_root = 0x7f0f00a3;
        public static final int action_bar_activity_content = 0x7f0f0000;
        public static final int action_bar_container = 0x7f0f00a7;
        public static final int action_bar = 0x7f0f00a8;
        public static final int action_context_bar = 0x7f0f00a9;
        public static final int decor_content_parent = 0x7f0f00a6;
        public static final int action_menu_presenter = 0x7f0f0003;
        public static final int action_bar_subtitle = 0x7f0f0087;
        public static final int action_bar_title = 0x7f0f0086;
        public static final int up = 0x7f0f002f;
        public static final int action_bar_spinner = 0x7f0f0001;
        public static final int action_menu_divider = 0x7f0f0002;
        public static final int split_action_bar = 0x7f0f0024;
        public static final int contentPanel = 0x7f0f0093;
        public static final int activity_chooser_view_content = 0x7f0f0089;
        public static final int default_activity_button = 0x7f0f008c;
        public static final int expand_activities_button = 0x7f0f008a;
        public static final int image = 0x7f0f008b;
        public static final int list_item = 0x7f0f008d;
        public static final int buttonPanel = 0x7f0f0090;
        public static final int scrollIndicatorUp = 0x7f0f0094;
        public static final int scrollView = 0x7f0f0095;
        public static final int textSpacerNoButtons = 0x7f0f0097;
        public static final int scrollIndicatorDown = 0x7f0f0098;
        public static final int customPanel = 0x7f0f0099;
        public static final int spacer = 0x7f0f0091;
        public static final int icon = 0x7f0f008e;
        public static final int title_template = 0x7f0f009b;
        public static final int topPanel = 0x7f0f009a;
        public static final int expanded_menu = 0x7f0f009e;
        public static final int checkbox = 0x7f0f009f;
        public static final int shortcut = 0x7f0f00a0;
        public static final int title = 0x7f0f008f;
        public static final int search_button = 0x7f0f00ad;
        public static final int search_edit_frame = 0x7f0f00ae;
        public static final int search_mag_icon = 0x7f0f00af;
        public static final int search_close_btn = 0x7f0f00b2;
        public static final int search_voice_btn = 0x7f0f00b5;
        public static final int search_src_text = 0x7f0f00b1;
        public static final int radio = 0x7f0f00a1;
        public static final int search_badge = 0x7f0f00ac;
        public static final int search_plate = 0x7f0f00b0;
        public static final int submit_area = 0x7f0f00b3;
        public static final int search_go_btn = 0x7f0f00b4;
        public static final int search_bar = 0x7f0f00ab;
        public static final int select_dialog_listview = 0x7f0f00b6;

        /**
         * Ids used by the notification template layouts listed in the layout group.
         */
        public static final int info = 0x7f0f051d;
        public static final int item_touch_helper_previous_elevation = 0x7f0f001c;
        public static final int media_actions = 0x7f0f05dd;
        public static final int action_divider = 0x7f0f05de;
        public static final int cancel_action = 0x7f0f05db;
        public static final int action0 = 0x7f0f05da;
        public static final int status_bar_latest_event_content = 0x7f0f05dc;
        public static final int chronometer = 0x7f0f05e2;
        public static final int time = 0x7f0f0371;
        public static final int text2 = 0x7f0f05e7;
        public static final int text = 0x7f0f05e9;
        public static final int line3 = 0x7f0f05e8;

        /**
         * Remaining ids in alphabetical order, including names such as always, center and
         * wrap_content that read like attribute values; they are stored here as ordinary int ids
         * all the same.
         */
        public static final int action_mode_close_button = 0x7f0f0088;
        public static final int alertTitle = 0x7f0f009c;
        public static final int always = 0x7f0f005d;
        public static final int alwaysScroll = 0x7f0f007e;
        public static final int auto_fit = 0x7f0f0085;
        public static final int beginning = 0x7f0f006c;
        public static final int bottom = 0x7f0f0032;
        public static final int center = 0x7f0f0033;
        public static final int center_horizontal = 0x7f0f0034;
        public static final int center_vertical = 0x7f0f0035;
        public static final int clip_horizontal = 0x7f0f0036;
        public static final int clip_vertical = 0x7f0f0037;
        public static final int collapseActionView = 0x7f0f006e;
        public static final int columnWidth = 0x7f0f0082;
        public static final int custom = 0x7f0f0061;
        public static final int disableHome = 0x7f0f0044;
        public static final int disabled = 0x7f0f007f;
        public static final int edit_query = 0x7f0f00aa;
        public static final int end = 0x7f0f0058;
        public static final int end_padder = 0x7f0f05ea;
        public static final int fill = 0x7f0f0038;
        public static final int fill_horizontal = 0x7f0f0039;
        public static final int fill_vertical = 0x7f0f003a;
        public static final int home = 0x7f0f001b;
        public static final int homeAsUp = 0x7f0f0045;
        public static final int horizontal = 0x7f0f0080;
        public static final int ifRoom = 0x7f0f006f;
        public static final int left = 0x7f0f003b;
        public static final int line1 = 0x7f0f02d8;
        public static final int listMode = 0x7f0f0041;
        public static final int middle = 0x7f0f006d;
        public static final int multiply = 0x7f0f0051;
        public static final int never = 0x7f0f005f;
        public static final int none = 0x7f0f0046;
        public static final int normal = 0x7f0f0042;
        public static final int parentPanel = 0x7f0f0092;
        public static final int photo_title_name = 0x7f0f05f3;
        public static final int progress_circular = 0x7f0f001f;
        public static final int progress_horizontal = 0x7f0f0020;
        public static final int right = 0x7f0f003c;
        public static final int screen = 0x7f0f0052;
        public static final int showCustom = 0x7f0f0047;
        public static final int showHome = 0x7f0f0048;
        public static final int showTitle = 0x7f0f0049;
        public static final int spacingWidth = 0x7f0f0083;
        public static final int spacingWidthUniform = 0x7f0f0084;
        public static final int src_atop = 0x7f0f0053;
        public static final int src_in = 0x7f0f0054;
        public static final int src_over = 0x7f0f0055;
        public static final int tabMode = 0x7f0f0043;
        public static final int top = 0x7f0f003d;
        public static final int useLogo = 0x7f0f004a;
        public static final int vertical = 0x7f0f0081;
        public static final int withText = 0x7f0f0070;
        /**
         * The last constant of the id group; a new id goes anywhere in this class, with a value
         * that does not clash with another name in the same group.
         */
        public static final int wrap_content = 0x7f0f0056;
    }
}
