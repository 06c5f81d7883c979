/*
 * Groups fixed int constants by kind: layouts, strings and view ids. Other code refers to them by
 * name. ShareManager passes Strings.share_cancel to Context.getString, so at least those strings
 * are read as Android resource ids. A value that does not exist in the packaged app's resources
 * makes that lookup throw Resources.NotFoundException at runtime. All fields are static final ints
 * with constant initializers, so javac inlines them into the classes that use them, and changing a
 * value means recompiling those callers.
 */
package com.baidu.iknow.share;

/**
 * Used only through its nested static classes, so no instance is ever needed.
 */
public final class ShareResources {

    /**
     * Each name matches a layout group entry. The values are used as given and must not be edited
     * apart from the resources they refer to.
     */
    public static final class Layouts {
        public static final int activity_image_browser = 2130903107;
        public static final int activity_photo_album = 2130903127;
        public static final int activity_photo_album_item = 2130903128;
        public static final int activity_photo_select = 2130903129;
        public static final int activity_photo_select_item = 2130903130;
        public static final int bdsocialshare_sharedialoglayout = 2130903170;
        public static final int bdsocialshare_sharedialoglocationlayout = 2130903171;
        public static final int bdsocialshare_sharedialogmediaitemlayout = 2130903172;
        public static final int bdsocialshare_sharedialogtoastlayout = 2130903173;
        public static final int bdsocialshare_sharemenugriditem = 2130903174;
        public static final int bdsocialshare_sharemenugridlayout = 2130903175;
        public static final int bdsocialshare_sharemenulistitem = 2130903176;
        public static final int bdsocialshare_sharemenulistlayout = 2130903177;
        public static final int bdsocialshare_sharemenuweixinitem = 2130903178;
        public static final int bdsocialshare_socialoauthdialoglayout = 2130903179;
        public static final int clickable_toast_layout = 2130903187;
        public static final int common_toast = 2130903189;
        public static final int crop__activity_crop = 2130903190;
        public static final int custom_blue_alert_dialog = 2130903191;
        public static final int custom_blue_list_alert_dialog = 2130903192;
        public static final int custom_green_alert_dialog = 2130903196;
        public static final int gift_dialog_exchange_confirm = 2130903313;
        public static final int guide_tips_mask = 2130903314;
        public static final int iknow_alert_dialog_custom = 2130903324;
        public static final int iknow_alert_dialog_progress = 2130903325;
        public static final int iknow_alert_dialog_select_item = 2130903326;
        public static final int iknow_progress_dialog = 2130903327;
        public static final int photo_select_title_bar = 2130903542;
        public static final int restart_activity = 2130903545;
        public static final int select_dialog = 2130903546;
        public static final int select_dialog_img_item = 2130903547;
        public static final int select_dialog_item = 2130903548;
        public static final int select_dialog_multichoice = 2130903550;
        public static final int select_dialog_singlechoice = 2130903552;
        public static final int shareview = 2130903557;
        public static final int swipeback_layout = 2130903560;
        public static final int view_share_dialog = 2130903591;
        public static final int vw_alert_dialog_select = 2130903597;
        public static final int vw_alert_dialog_select_item_multichoice = 2130903598;
        public static final int vw_alert_dialog_select_item_singlechoice = 2130903599;
        public static final int vw_dialog_list_item = 2130903600;
        public static final int vw_image_browser_pager_item = 2130903601;
        public static final int vw_loading = 2130903602;
        public static final int vw_nodata = 2130903603;
        public static final int vw_ques_nearby_list_footer = 2130903604;
        public static final int vw_switch_button = 2130903605;
        public static final int vw_update_bar = 2130903606;
        public static final int vw_waiting = 2130903607;
    }

    /**
     * String entries, looked up through Context.getString or similar resource calls. For example,
     * onCancel in ShareManager turns share_cancel into the cancel toast text.
     */
    public static final class Strings {
        public static final int app_name = 2131230790;
        public static final int common_empty_label = 2131231059;
        public static final int crop__cancel = 2131231084;
        public static final int crop__done = 2131231085;
        public static final int crop__pick_error = 2131231086;
        public static final int crop__saving = 2131231087;
        public static final int crop__wait = 2131231088;
        public static final int define_EncryptedPreferences = 2131231090;
        public static final int doing_update = 2131231094;
        public static final int drop_dowm = 2131231095;
        public static final int error_start_album = 2131231440;
        public static final int error_start_camera = 2131231441;
        public static final int gift_detail_exchange_dialog_cost_suffix = 2131231470;
        public static final int gift_detail_exchange_dialog_gift_name_prefix = 2131231471;
        public static final int gift_detail_exchange_dialog_title_prefix = 2131231472;
        public static final int gift_share_friend = 2131231473;
        public static final int gift_share_mm = 2131231474;
        public static final int gift_share_qq = 2131231475;
        public static final int gift_share_qzone = 2131231476;
        public static final int gift_share_weibo = 2131231477;
        public static final int installfailed = 2131231496;
        public static final int library_EncryptedPreferences_author = 2131231535;
        public static final int library_EncryptedPreferences_authorWebsite = 2131231536;
        public static final int library_EncryptedPreferences_isOpenSource = 2131231537;
        public static final int library_EncryptedPreferences_libraryDescription = 2131231538;
        public static final int library_EncryptedPreferences_libraryName = 2131231539;
        public static final int library_EncryptedPreferences_libraryVersion = 2131231540;
        public static final int library_EncryptedPreferences_libraryWebsite = 2131231541;
        public static final int library_EncryptedPreferences_licenseId = 2131231542;
        public static final int library_EncryptedPreferences_repositoryLink = 2131231543;
        public static final int load_info = 2131231547;
        public static final int load_more = 2131231548;
        public static final int loading = 2131231549;
        public static final int more = 2131231579;
        public static final int more_data = 2131231580;
        public static final int multiplex_empty_string = 2131231581;
        public static final int network_unavailable = 2131231584;
        public static final int ok = 2131231586;
        public static final int photo_title = 2131231617;
        public static final int picture_save_failed = 2131231618;
        public static final int picture_saved_in = 2131231619;
        public static final int picture_saved_ing = 2131231620;
        public static final int qq_not_installed = 2131231666;
        public static final int release_update = 2131231683;
        public static final int restart = 2131231685;
        public static final int restart_tip = 2131231686;
        public static final int restart_tv = 2131231687;
        public static final int sd_card_unvailable = 2131231727;
        public static final int sdcard_disable = 2131231728;
        public static final int select_images = 2131231739;
        public static final int select_images_max_tip = 2131231740;
        public static final int share = 2131231743;
        /**
         * Read by ShareManager's ShareUiListener.onCancel when the share panel is dismissed
         * without a choice.
         */
        public static final int share_cancel = 2131231744;
        public static final int share_fail = 2131231745;
        public static final int share_success = 2131231746;
        public static final int update_time = 2131231779;
        public static final int user_watched = 2131231784;
        public static final int weibo_not_installed = 2131232410;
        public static final int weixin_not_installed = 2131232412;
    }

    /**
     * View id entries. Some names here share a name with entries in the other groups, but each
     * group is a separate class, so the fields don't clash and a reference must say which group it
     * means.
     */
    public static final class Ids {
        public static final int FILL = 2131689585;
        public static final int STROKE = 2131689586;
        public static final int activity_photo_album_item_count_tv = 2131689849;
        public static final int activity_photo_album_item_iv = 2131689847;
        public static final int activity_photo_album_item_name_tv = 2131689848;
        public static final int activity_photo_album_lv = 2131689846;
        public static final int activity_photo_select_gv = 2131689850;
        public static final int aib_gvp_gallery_view_pager = 2131689781;
        public static final int aib_ib_back = 2131689783;
        public static final int aib_ib_save = 2131689784;
        public static final int aib_rl_tool_bar = 2131689782;
        public static final int aib_tv_page_number = 2131689785;
        public static final int aibpi_giv_image = 2131691113;
        public static final int aibpi_iv_default_pic = 2131691115;
        public static final int aibpi_iv_loading = 2131691117;
        public static final int aibpi_rl_loading_view = 2131691114;
        public static final int aibpi_tv_loading = 2131691118;
        public static final int alertTitle = 2131689628;
        public static final int alert_dialog_container = 2131691106;
        public static final int alert_dialog_title = 2131691107;
        public static final int alert_dialog_title_text = 2131691108;
        public static final int all = 2131689564;
        public static final int always = 2131689565;
        public static final int alwaysScroll = 2131689598;
        public static final int anchored = 2131689587;
        public static final int auto_fit = 2131689605;
        public static final int avatar = 2131690508;
        public static final int body = 2131690462;
        public static final int bottom = 2131689522;
        public static final int bottomUp = 2131689576;
        public static final int btn_cancel = 2131690065;
        public static final int btn_done = 2131690066;
        public static final int btn_gift_exchange_cancel = 2131690427;
        public static final int btn_gift_exchange_confirm = 2131690428;
        public static final int button1 = 2131690072;
        public static final int button2 = 2131690070;
        public static final int button3 = 2131690071;
        public static final int buttonPanel = 2131689616;
        public static final int button_box = 2131691110;
        public static final int center = 2131689523;
        public static final int center_horizontal = 2131689524;
        public static final int center_vertical = 2131689525;
        public static final int changing = 2131689566;
        public static final int circle = 2131689568;
        public static final int clickable_toast_message = 2131690061;
        public static final int clip_horizontal = 2131689526;
        public static final int clip_vertical = 2131689527;
        public static final int collapsed = 2131689588;
        public static final int columnWidth = 2131689602;
        public static final int container = 2131689678;
        public static final int content = 2131690099;
        public static final int contentPanel = 2131689619;
        public static final int crop_image = 2131690067;
        public static final int cursor = 2131691127;
        public static final int custom = 2131689569;
        public static final int customPanel = 2131689625;
        public static final int date = 2131689477;
        public static final int dialog_outside = 2131691091;
        public static final int disabled = 2131689599;
        public static final int done_cancel_bar = 2131690064;
        public static final int expanded = 2131689589;
        public static final int fill = 2131689528;
        public static final int fill_horizontal = 2131689529;
        public static final int fill_vertical = 2131689530;
        public static final int gift_exchange_dialog_layout = 2131690425;
        public static final int hidden = 2131689590;
        public static final int home_list_more = 2131691123;
        public static final int horizontal = 2131689600;
        public static final int icon = 2131689614;
        public static final int iknow_alert_dialog_button1 = 2131690455;
        public static final int iknow_alert_dialog_button2 = 2131690456;
        public static final int iknow_alert_dialog_button3 = 2131690457;
        public static final int iknow_alert_dialog_button_panel = 2131690454;
        public static final int iknow_alert_dialog_content_message = 2131690451;
        public static final int iknow_alert_dialog_content_scroll_view = 2131690450;
        public static final int iknow_alert_dialog_content_scroll_view_panel = 2131690449;
        public static final int iknow_alert_dialog_custom_content = 2131690453;
        public static final int iknow_alert_dialog_custom_panel = 2131690452;
        public static final int iknow_alert_dialog_panel_outter = 2131690444;
        public static final int iknow_alert_dialog_panel_wrapper = 2131690445;
        public static final int iknow_alert_dialog_progress_bar = 2131690458;
        public static final int iknow_alert_dialog_progress_message = 2131690463;
        public static final int iknow_alert_dialog_progress_number = 2131690460;
        public static final int iknow_alert_dialog_progress_percent = 2131690459;
        public static final int iknow_alert_dialog_select_item_text = 2131690461;
        public static final int iknow_alert_dialog_title_icon = 2131690447;
        public static final int iknow_alert_dialog_title_template = 2131690446;
        public static final int iknow_alert_dialog_title_text = 2131690448;
        public static final int image1 = 2131691000;
        public static final int imageView = 2131691121;
        public static final int image_layout = 2131691120;
        public static final int iv_progress_bar = 2131691131;
        public static final int iv_update_icon = 2131691130;
        public static final int label = 2131691124;
        public static final int left = 2131689531;
        public static final int leftToRight = 2131689577;
        public static final int list = 2131691109;
        public static final int loading_view = 2131691116;
        public static final int loadmore_layout = 2131689502;
        public static final int message = 2131690069;
        public static final int middle = 2131689581;
        public static final int name = 2131690782;
        public static final int negativeButton = 2131691111;
        public static final int never = 2131689567;
        public static final int no_data_text = 2131691122;
        public static final int none = 2131689542;
        public static final int normal = 2131689538;
        public static final int parentPanel = 2131689618;
        public static final int photo_select_item_checkbox = 2131689852;
        public static final int photo_select_item_iv = 2131689851;
        public static final int photo_title_left_btn = 2131690994;
        public static final int photo_title_name = 2131690995;
        public static final int photo_title_right_btn = 2131690996;
        public static final int positiveButton = 2131691112;
        public static final int progressBar = 2131691119;
        public static final int pulldown = 2131691128;
        public static final int right = 2131689532;
        public static final int rightToLeft = 2131689578;
        public static final int round_rect = 2131689570;
        public static final int scrollView = 2131689621;
        public static final int select_dialog_listview = 2131689654;
        public static final int sharedialog_button_cancel = 2131689998;
        public static final int sharedialog_button_share = 2131690000;
        public static final int sharedialog_checkimage = 2131690003;
        public static final int sharedialog_contentlayout = 2131690001;
        public static final int sharedialog_edittext_content = 2131690004;
        public static final int sharedialog_imagepreview = 2131690002;
        public static final int sharedialog_location_delete = 2131690010;
        public static final int sharedialog_location_icon = 2131690008;
        public static final int sharedialog_location_text = 2131690009;
        public static final int sharedialog_locationpreview = 2131690006;
        public static final int sharedialog_mediaitem_desview = 2131690013;
        public static final int sharedialog_mediaitem_iconview = 2131690011;
        public static final int sharedialog_mediaitem_nameview = 2131690012;
        public static final int sharedialog_mediaitem_switchbutton = 2131690014;
        public static final int sharedialog_medialistview = 2131690007;
        public static final int sharedialog_rootlayout = 2131689996;
        public static final int sharedialog_textcounter = 2131690005;
        public static final int sharedialog_textview_title = 2131689999;
        public static final int sharedialog_titlebar = 2131689997;
        public static final int sharedialog_toastcontainer = 2131690015;
        public static final int sharedialog_toasttext = 2131690016;
        public static final int sharemenugrid_icontext = 2131690018;
        public static final int sharemenugrid_iconview = 2131690017;
        public static final int sharemenugridview = 2131690021;
        public static final int sharemenulist_icontext = 2131690025;
        public static final int sharemenulist_iconview = 2131690024;
        public static final int sharemenulistcancelbar = 2131690022;
        public static final int sharemenulistcancelbutton = 2131690023;
        public static final int sharemenulistlinearlayout = 2131690020;
        public static final int sharemenulistrootlayout = 2131690019;
        public static final int sharemenulistview = 2131690026;
        public static final int sharemenuweixin_itemtext = 2131690027;
        public static final int socialoauthdialog_button_back = 2131690030;
        public static final int socialoauthdialog_button_refresh = 2131690032;
        public static final int socialoauthdialog_rootlayout = 2131690028;
        public static final int socialoauthdialog_textview_title = 2131690031;
        public static final int socialoauthdialog_titlebar = 2131690029;
        public static final int spacingWidth = 2131689603;
        public static final int spacingWidthUniform = 2131689604;
        public static final int swipe = 2131691005;
        public static final int switch_off_text = 2131691126;
        public static final int switch_open_text = 2131691125;
        public static final int text1 = 2131691001;
        public static final int tips_image_stick = 2131690429;
        public static final int tips_layout = 2131690430;
        public static final int tips_target_guide = 2131690432;
        public static final int tips_text = 2131690431;
        public static final int title = 2131689615;
        public static final int titleDivider = 2131690068;
        public static final int title_info = 2131690426;
        public static final int title_template = 2131689627;
        public static final int toast_layout = 2131690062;
        public static final int toast_text = 2131690063;
        public static final int top = 2131689533;
        public static final int topDown = 2131689579;
        public static final int topPanel = 2131689626;
        public static final int tv_share_friend = 2131691093;
        public static final int tv_share_mm = 2131691096;
        public static final int tv_share_qq = 2131691097;
        public static final int tv_share_qzone = 2131691094;
        public static final int tv_share_weibo = 2131691095;
        public static final int tv_title = 2131691129;
        public static final int vertical = 2131689601;
        public static final int view_share = 2131691092;
        public static final int vw_update_divider_id = 2131691132;
        public static final int waiting_animation = 2131691133;
        public static final int waiting_message = 2131691134;
    }
}
