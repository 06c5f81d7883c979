/*
 * Holds int identifiers grouped into five nested holder classes by kind: DimenRes2, StringRes2,
 * IdRes, LayoutRes2 and ColorRes2. There are no methods, no mutable state and no call order to
 * respect; callers read fields statically, for example PassportResources.IdRes.title_name. Most
 * fields are constant variables, whose literals javac copies into every class that reads them. A
 * smaller set are blank finals filled by each holder's static initializer; these are read at run
 * time, and the first such read triggers initialization of the holder. Several names appear in
 * more than one holder with different values, so the holder must always be named.
 */
package com.baidu.iknow.passport;

/**
 * Acts only as a namespace: it declares no fields or methods of its own and is final, so it cannot
 * be subclassed. A name shared by two holders, such as timer, resolves only through its holder.
 * Changing a caller's qualifier from one holder to the other still compiles, but the caller then
 * gets the other holder's value.
 */
public final class PassportResources {
    /**
     * Groups the ds, ds_ and fontsize constants along with assorted layout names such as
     * dialog_common_margin. All but one field are constant variables. multiplex_title_bar_height
     * alone is a blank final set in the static block below, so it is the only field in this holder
     * that cannot serve as a switch case label or annotation element value.
     */
    public final static class DimenRes2 {
        /**
         * Each initializer written on the declaration is a compile-time constant, so javac inlines
         * the literal into any class that reads the field. After a number here changes, every
         * class that reads the field must be recompiled, or it keeps using the old literal.
         */
        public static final int apps_customize_list_dialog_btn_height = 2131296591;
        public static final int apps_customize_list_dialog_title_height = 2131296592;
        public static final int b1b_dimen = 2131296593;
        public static final int b2_dimen = 2131296594;
        public static final int blue4a_dimen = 2131296702;
        public static final int bottom_tab_newtip_padding_right = 2131296703;
        public static final int bottom_tab_padding_drawable = 2131296704;
        public static final int bottom_tab_padding_up = 2131296705;
        public static final int card_round_corner_radius = 2131296707;
        public static final int crop__bar_height = 2131296711;
        public static final int default_indicator_radius = 2131296714;
        public static final int dialog_applist_screennum_margin_bottom = 2131296756;
        public static final int dialog_applist_screennum_margin_top = 2131296757;
        public static final int dialog_common_margin = 2131296758;
        public static final int dialog_divider_height_common = 2131296759;
        public static final int dialog_divider_height_title = 2131296760;
        public static final int dialog_list_item_height_common = 2131296761;
        public static final int dialog_list_item_height_spcial = 2131296762;
        public static final int draw_toast_circle_radius_val = 2131296765;
        /**
         * Fields are ordered by name, not by value. ds05 holds 2131296531, while its alphabetical
         * neighbour ds1 holds 2131296270, so no field's value can be derived from its neighbours
         * by arithmetic.
         */
        public static final int ds05 = 2131296531;
        /**
         * The digits in names such as ds1, ds10 and ds100 are only part of the identifier. The
         * fields hold the ints written here (2131296270, 2131296271, 2131296272), and ds10 and
         * ds100 come before ds11 because the sort is by text, not by number.
         */
        public static final int ds1 = 2131296270;
        public static final int ds10 = 2131296271;
        public static final int ds100 = 2131296272;
        public static final int ds102 = 2131296273;
        public static final int ds104 = 2131296274;
        public static final int ds106 = 2131296275;
        public static final int ds108 = 2131296276;
        public static final int ds11 = 2131296277;
        public static final int ds110 = 2131296278;
        public static final int ds112 = 2131296279;
        public static final int ds114 = 2131296280;
        public static final int ds116 = 2131296281;
        public static final int ds118 = 2131296282;
        public static final int ds12 = 2131296283;
        public static final int ds120 = 2131296284;
        public static final int ds1200 = 2131296285;
        public static final int ds122 = 2131296286;
        public static final int ds124 = 2131296287;
        public static final int ds126 = 2131296288;
        public static final int ds128 = 2131296289;
        public static final int ds129 = 2131296290;
        public static final int ds13 = 2131296291;
        public static final int ds130 = 2131296292;
        public static final int ds132 = 2131296293;
        public static final int ds134 = 2131296294;
        public static final int ds135 = 2131296295;
        public static final int ds136 = 2131296296;
        public static final int ds14 = 2131296297;
        public static final int ds140 = 2131296298;
        public static final int ds144 = 2131296300;
        public static final int ds1440 = 2131296301;
        public static final int ds146 = 2131296302;
        public static final int ds150 = 2131296303;
        public static final int ds152 = 2131296304;
        public static final int ds156 = 2131296306;
        public static final int ds16 = 2131296308;
        public static final int ds160 = 2131296309;
        public static final int ds162 = 2131296310;
        public static final int ds166 = 2131296312;
        public static final int ds168 = 2131296313;
        public static final int ds170 = 2131296314;
        public static final int ds172 = 2131296315;
        public static final int ds176 = 2131296316;
        public static final int ds18 = 2131296317;
        public static final int ds180 = 2131296318;
        public static final int ds19 = 2131296320;
        public static final int ds190 = 2131296321;
        public static final int ds194 = 2131296322;
        public static final int ds196 = 2131296323;
        public static final int ds2 = 2131296324;
        public static final int ds20 = 2131296325;
        public static final int ds200 = 2131296326;
        public static final int ds204 = 2131296327;
        public static final int ds21 = 2131296329;
        public static final int ds210 = 2131296330;
        public static final int ds22 = 2131296331;
        public static final int ds220 = 2131296332;
        public static final int ds226 = 2131296333;
        public static final int ds230 = 2131296334;
        public static final int ds236 = 2131296335;
        public static final int ds24 = 2131296336;
        public static final int ds240 = 2131296337;
        public static final int ds247 = 2131296338;
        public static final int ds250 = 2131296339;
        public static final int ds26 = 2131296340;
        public static final int ds260 = 2131296341;
        public static final int ds262 = 2131296342;
        public static final int ds266 = 2131296343;
        public static final int ds27 = 2131296344;
        public static final int ds272 = 2131296345;
        public static final int ds275 = 2131296346;
        public static final int ds276 = 2131296347;
        public static final int ds28 = 2131296348;
        public static final int ds280 = 2131296349;
        public static final int ds286 = 2131296350;
        public static final int ds290 = 2131296352;
        public static final int ds292 = 2131296353;
        public static final int ds294 = 2131296354;
        public static final int ds295 = 2131296355;
        public static final int ds3 = 2131296356;
        public static final int ds30 = 2131296357;
        public static final int ds300 = 2131296358;
        public static final int ds310 = 2131296359;
        public static final int ds312 = 2131296360;
        public static final int ds32 = 2131296361;
        public static final int ds320 = 2131296362;
        public static final int ds325 = 2131296363;
        public static final int ds330 = 2131296364;
        public static final int ds334 = 2131296365;
        public static final int ds34 = 2131296366;
        public static final int ds340 = 2131296367;
        public static final int ds35 = 2131296368;
        public static final int ds356 = 2131296369;
        public static final int ds36 = 2131296370;
        public static final int ds360 = 2131296371;
        public static final int ds370 = 2131296372;
        public static final int ds38 = 2131296373;
        public static final int ds39 = 2131296375;
        public static final int ds4 = 2131296376;
        public static final int ds40 = 2131296377;
        public static final int ds400 = 2131296378;
        public static final int ds42 = 2131296380;
        public static final int ds420 = 2131296381;
        public static final int ds424 = 2131296382;
        public static final int ds434 = 2131296383;
        public static final int ds438 = 2131296384;
        public static final int ds44 = 2131296385;
        public static final int ds450 = 2131296386;
        public static final int ds46 = 2131296387;
        public static final int ds470 = 2131296388;
        public static final int ds478 = 2131296389;
        public static final int ds48 = 2131296390;
        public static final int ds480 = 2131296391;
        public static final int ds5 = 2131296392;
        public static final int ds50 = 2131296393;
        public static final int ds500 = 2131296394;
        public static final int ds508 = 2131296395;
        public static final int ds516 = 2131296396;
        public static final int ds52 = 2131296397;
        public static final int ds520 = 2131296398;
        public static final int ds530 = 2131296399;
        public static final int ds54 = 2131296400;
        public static final int ds540 = 2131296401;
        public static final int ds545 = 2131296402;
        public static final int ds546 = 2131296403;
        public static final int ds56 = 2131296404;
        public static final int ds560 = 2131296405;
        public static final int ds58 = 2131296406;
        public static final int ds580 = 2131296407;
        public static final int ds59 = 2131296408;
        public static final int ds590 = 2131296409;
        public static final int ds6 = 2131296410;
        public static final int ds60 = 2131296411;
        public static final int ds600 = 2131296412;
        public static final int ds614 = 2131296413;
        public static final int ds62 = 2131296414;
        public static final int ds64 = 2131296415;
        public static final int ds66 = 2131296416;
        public static final int ds660 = 2131296417;
        public static final int ds68 = 2131296418;
        public static final int ds7 = 2131296419;
        public static final int ds70 = 2131296420;
        public static final int ds700 = 2131296421;
        public static final int ds72 = 2131296422;
        public static final int ds74 = 2131296423;
        public static final int ds76 = 2131296424;
        public static final int ds760 = 2131296425;
        public static final int ds78 = 2131296426;
        public static final int ds8 = 2131296427;
        public static final int ds80 = 2131296428;
        public static final int ds82 = 2131296429;
        public static final int ds84 = 2131296430;
        public static final int ds86 = 2131296431;
        public static final int ds88 = 2131296432;
        public static final int ds9 = 2131296434;
        public static final int ds90 = 2131296435;
        public static final int ds92 = 2131296436;
        public static final int ds94 = 2131296437;
        public static final int ds96 = 2131296438;
        public static final int ds98 = 2131296439;
        /**
         * ds_10 and ds10 are separate fields with unrelated values (2131296440 against
         * 2131296271). The underscore is significant in a Java identifier, so a caller that drops
         * it compiles against a different constant without any warning.
         */
        public static final int ds_10 = 2131296440;
        public static final int ds_100 = 2131296441;
        public static final int ds_124 = 2131296442;
        public static final int ds_150 = 2131296443;
        public static final int ds_20 = 2131296444;
        public static final int ds_200 = 2131296445;
        public static final int ds_250 = 2131296446;
        public static final int ds_30 = 2131296447;
        public static final int ds_300 = 2131296448;
        public static final int ds_350 = 2131296449;
        public static final int ds_40 = 2131296450;
        public static final int ds_50 = 2131296451;
        public static final int ds_60 = 2131296453;
        public static final int ds_70 = 2131296454;
        public static final int ds_80 = 2131296456;
        public static final int ds_90 = 2131296457;
        /**
         * Like ds05, fontsize16 breaks the numeric run of its neighbours: fontsize15 is
         * 2131296466, fontsize16 is 2131296532 and fontsize18 is 2131296467. Code must use the
         * field by name rather than counting from a neighbouring value.
         */
        public static final int fontsize10 = 2131296465;
        public static final int fontsize15 = 2131296466;
        public static final int fontsize16 = 2131296532;
        public static final int fontsize18 = 2131296467;
        public static final int fontsize20 = 2131296468;
        public static final int fontsize22 = 2131296469;
        public static final int fontsize23 = 2131296470;
        public static final int fontsize24 = 2131296471;
        public static final int fontsize26 = 2131296472;
        public static final int fontsize27 = 2131296473;
        public static final int fontsize28 = 2131296474;
        public static final int fontsize30 = 2131296475;
        public static final int fontsize32 = 2131296476;
        public static final int fontsize34 = 2131296477;
        public static final int fontsize36 = 2131296478;
        public static final int fontsize38 = 2131296479;
        public static final int fontsize40 = 2131296480;
        public static final int fontsize42 = 2131296481;
        public static final int fontsize44 = 2131296482;
        public static final int fontsize48 = 2131296483;
        public static final int fontsize50 = 2131296484;
        public static final int fontsize52 = 2131296485;
        public static final int fontsize60 = 2131296486;
        public static final int fontsize68 = 2131296487;
        public static final int fontsize84 = 2131296488;
        public static final int fontsize96 = 2131296489;
        public static final int home_list_divider = 2131296846;
        public static final int list_padding_left = 2131296871;
        public static final int list_padding_right = 2131296872;
        public static final int loadmore_item_height = 2131296873;
        public static final int mst_toast_padding_icon_left = 2131296874;
        public static final int mst_toast_radius_offset = 2131296875;
        public static final int multiplex_title_bar_button_height = 2131296876;
        public static final int multiplex_title_bar_button_size = 2131296877;
        /**
         * Declared blank final with no initializer, which Java accepts only because the static
         * block below assigns it exactly once. Deleting that assignment stops the class compiling,
         * and so does adding a second one. Because it is not a constant variable, readers fetch it
         * at run time instead of inlining it.
         */
        public static final int multiplex_title_bar_height;
        public static final int multiplex_title_bar_title_size = 2131296879;
        public static final int progressbar_height = 2131296892;
        public static final int progressbar_width = 2131296893;
        public static final int sta_height = 2131296894;
        public static final int toast_layout_paddingBottom = 2131296895;
        public static final int toast_paddingBottom = 2131296896;
        public static final int toast_paddingLeft = 2131296897;
        public static final int toast_paddingRight = 2131296898;
        public static final int toast_paddingTop = 2131296899;
        public static final int toast_textSize = 2131296900;
        public static final int updatebar_height = 2131296919;

        static {
            // Runs once, when DimenRes2 is initialized. That happens on the first read of
            // multiplex_title_bar_height, not on reads of the constant fields, which are inlined
            // and never touch the class. The assigned 2131296878 lies between
            // multiplex_title_bar_button_size (2131296877) and multiplex_title_bar_title_size
            // (2131296879).
            multiplex_title_bar_height = 2131296878;
        }
    }

    /**
     * Holds int constants such as app_name and the login_type_*, sapi_*, crop__* and gift_*
     * families. Sixteen fields are blank finals assigned in the static block; the rest are
     * constant variables. The names timer, phone_info, notice_info, statement, repeat_send and
     * loading also exist in IdRes, each with a different value there.
     */
    public final static class StringRes2 {
        /**
         * A blank final whose value, 2131230788, comes from the static block. Like the other
         * fifteen blank finals in this holder, it is read at run time and cannot appear where Java
         * requires a constant expression.
         */
        public static final int account_info_fill;
        public static final int app_name = 2131230790;
        public static final int bindphone;
        public static final int common_empty_label = 2131231059;
        public static final int crop__cancel = 2131231084;
        public static final int crop__done = 2131231085;
        public static final int crop__pick_error = 2131231086;
        public static final int crop__saving = 2131231087;
        public static final int crop__wait = 2131231088;
        public static final int define_EncryptedPreferences = 2131231090;
        public static final int device_login_tip_change = 2131231091;
        public static final int device_login_tip_fill = 2131231092;
        public static final int doing_update = 2131231094;
        public static final int drop_dowm = 2131231095;
        public static final int error_start_album = 2131231440;
        public static final int error_start_camera = 2131231441;
        /**
         * Another blank final that must keep exactly one assignment in the static block below.
         * There it receives 2131231469, one below gift_detail_exchange_dialog_cost_suffix at
         * 2131231470.
         */
        public static final int get_verify_code;
        public static final int gift_detail_exchange_dialog_cost_suffix = 2131231470;
        public static final int gift_detail_exchange_dialog_gift_name_prefix = 2131231471;
        public static final int gift_detail_exchange_dialog_title_prefix = 2131231472;
        public static final int gift_share_friend = 2131231473;
        public static final int gift_share_mm = 2131231474;
        public static final int gift_share_qq = 2131231475;
        public static final int gift_share_qzone = 2131231476;
        public static final int gift_share_weibo = 2131231477;
        public static final int input_code_hint;
        public static final int input_phone_hint;
        public static final int installfailed = 2131231496;
        /**
         * The nine library_EncryptedPreferences_* constants take consecutive values, 2131231535
         * through 2131231543, in declaration order. They are plain constant variables, so each is
         * inlined separately and editing one value does not shift the others.
         */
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
        public static final int loading_user_info;
        /**
         * The five login_type_* fields are all blank finals. The static block gives them the
         * consecutive values 2131231554 through 2131231558, in declaration order. Nothing in the
         * language links them, so each value must be edited on its own.
         */
        public static final int login_type_qq;
        public static final int login_type_renren;
        public static final int login_type_sinaweibo;
        public static final int login_type_tencentweibo;
        public static final int login_type_unknown;
        public static final int more = 2131231579;
        public static final int more_data = 2131231580;
        public static final int multiplex_empty_string = 2131231581;
        public static final int notice_info = 2131231585;
        public static final int ok = 2131231586;
        /**
         * StringRes2.phone_info (2131231615, set in the static block) and IdRes.phone_info
         * (2131689686) share only a name. A simple phone_info inside one holder refers to that
         * holder's field; code outside must name the holder.
         */
        public static final int phone_info;
        public static final int photo_title = 2131231617;
        public static final int picture_save_failed = 2131231618;
        public static final int picture_saved_in = 2131231619;
        public static final int picture_saved_ing = 2131231620;
        public static final int release_update = 2131231683;
        public static final int repeat_send = 2131231684;
        public static final int restart = 2131231685;
        public static final int restart_tip = 2131231686;
        public static final int restart_tv = 2131231687;
        /**
         * The twenty sapi_* fields take every value from 2131231689 to 2131231708. Two of them,
         * sapi_forget_password_title (2131231699) and sapi_social_start_title (2131231702), get
         * their slots from the static block rather than from their declarations.
         */
        public static final int sapi_app_name = 2131231689;
        public static final int sapi_common_loading_timeout = 2131231690;
        public static final int sapi_common_network_unavailable = 2131231691;
        public static final int sapi_common_retry_btn_text = 2131231692;
        public static final int sapi_common_setting_btn_text = 2131231693;
        public static final int sapi_done = 2131231694;
        public static final int sapi_error_text = 2131231695;
        public static final int sapi_filling = 2131231696;
        public static final int sapi_filluname = 2131231697;
        public static final int sapi_filluname_tip = 2131231698;
        public static final int sapi_forget_password_title;
        public static final int sapi_login_account_tip = 2131231700;
        public static final int sapi_network_fail = 2131231701;
        public static final int sapi_social_start_title;
        public static final int sapi_sure = 2131231703;
        public static final int sapi_unknown_error = 2131231704;
        public static final int sapi_user_has_username = 2131231705;
        public static final int sapi_user_offline = 2131231706;
        public static final int sapi_username_exist = 2131231707;
        public static final int sapi_username_limit = 2131231708;
        public static final int sd_card_unvailable = 2131231727;
        public static final int sdcard_disable = 2131231728;
        public static final int select_images = 2131231739;
        public static final int select_images_max_tip = 2131231740;
        public static final int share = 2131231743;
        public static final int statement = 2131231750;
        public static final int submit_vcode;
        /**
         * Set to 2131231753 in the static block, while IdRes.timer is 2131689694. Mixing up the
         * two compiles without complaint because both are plain ints.
         */
        public static final int timer;
        public static final int update_time = 2131231779;
        public static final int user_fill_name_unvalid = 2131231780;
        public static final int user_watched = 2131231784;

        static {
            // Assigns each of the sixteen blank finals exactly once, in declaration order. It
            // executes the first time one of those sixteen fields is read, or on any other
            // initialization trigger for StringRes2. Reading only constant fields such as app_name
            // never runs it.
            account_info_fill = 2131230788;
            bindphone = 2131231028;
            get_verify_code = 2131231469;
            input_code_hint = 2131231494;
            input_phone_hint = 2131231495;
            loading_user_info = 2131231550;
            login_type_qq = 2131231554;
            login_type_renren = 2131231555;
            login_type_sinaweibo = 2131231556;
            login_type_tencentweibo = 2131231557;
            login_type_unknown = 2131231558;
            phone_info = 2131231615;
            sapi_forget_password_title = 2131231699;
            sapi_social_start_title = 2131231702;
            submit_vcode = 2131231751;
            timer = 2131231753;
        }
    }

    /**
     * Holds int constants such as btn_cancel, the iknow_alert_dialog_* family and single words
     * like top, left and fill. Sixteen fields are blank finals assigned in the static block; the
     * rest are constant variables and are inlined at compile time.
     */
    public final static class IdRes {
        /**
         * FILL (2131689585) and fill (2131689528) are distinct fields because Java names are
         * case-sensitive. The same applies to STROKE, which has no lowercase twin here.
         */
        public static final int FILL = 2131689585;
        public static final int STROKE = 2131689586;
        public static final int account_tip = 2131690906;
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
        public static final int auto_focus = 2131689476;
        public static final int body = 2131690462;
        public static final int bottom = 2131689522;
        public static final int bottomUp = 2131689576;
        public static final int btn_cancel = 2131690065;
        public static final int btn_done = 2131690066;
        public static final int btn_gift_exchange_cancel = 2131690427;
        public static final int btn_gift_exchange_confirm = 2131690428;
        /**
         * A blank final set to 2131690918 in the static block, one above btn_retry's 2131690917.
         * The two are declared in name order but assigned in the opposite numeric order.
         */
        public static final int btn_network_settings;
        public static final int btn_retry;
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
        public static final int clear_username = 2131690913;
        public static final int clickable_toast_message = 2131690061;
        public static final int clip_horizontal = 2131689526;
        public static final int clip_vertical = 2131689527;
        public static final int collapsed = 2131689588;
        public static final int columnWidth = 2131689602;
        public static final int container = 2131689678;
        public static final int content = 2131690099;
        public static final int contentPanel = 2131689619;
        /**
         * A blank final. Together with title_bar_stub, title_bar_divider and title_name, it
         * receives a value in the range 2131690990 to 2131690993 from the static block.
         * title_left_btn, also assigned there, holds 2131690954 instead.
         */
        public static final int content_view_stub;
        public static final int crop_image = 2131690067;
        public static final int cursor = 2131691127;
        public static final int custom = 2131689569;
        public static final int customPanel = 2131689625;
        public static final int date = 2131689477;
        public static final int decode = 2131689478;
        public static final int decode_failed = 2131689479;
        public static final int decode_succeeded = 2131689480;
        public static final int dialog_outside = 2131691091;
        public static final int disabled = 2131689599;
        public static final int done = 2131690914;
        public static final int done_cancel_bar = 2131690064;
        public static final int done_text = 2131690915;
        public static final int error_text = 2131690909;
        public static final int error_tip = 2131690314;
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
        /**
         * A blank final in a consecutive run assigned by the static block: phone_info 2131689686,
         * notice_info 2131689687, phone_prefix 2131689688, input_box 2131689689, statement
         * 2131689690, submit_button 2131689691, timer_layout 2131689692, repeat_send 2131689693
         * and timer 2131689694.
         */
        public static final int input_box;
        public static final int iv_progress_bar = 2131691131;
        public static final int iv_update_icon = 2131691130;
        public static final int label = 2131691124;
        public static final int launch_product_query = 2131689501;
        public static final int layout_sapi_filluname_title = 2131690905;
        public static final int left = 2131689531;
        public static final int leftToRight = 2131689577;
        public static final int list = 2131691109;
        /**
         * IdRes.loading is a constant variable holding 2131690916, whereas StringRes2.loading
         * holds 2131231549. With on-demand static imports of both holders, the simple name loading
         * becomes ambiguous and fails to compile wherever it is used.
         */
        public static final int loading = 2131690916;
        public static final int loading_view = 2131691116;
        public static final int loadmore_layout = 2131689502;
        public static final int login_account = 2131690908;
        public static final int login_account_tip = 2131690907;
        public static final int message = 2131690069;
        public static final int middle = 2131689581;
        public static final int negativeButton = 2131691111;
        public static final int never = 2131689567;
        public static final int no_data_text = 2131691122;
        public static final int none = 2131689542;
        public static final int normal = 2131689538;
        public static final int normal_tip = 2131690910;
        /**
         * Here notice_info is a blank final (2131689687 from the static block), while
         * StringRes2.notice_info is a constant variable (2131231585). Only the StringRes2 field
         * may appear as a switch case label.
         */
        public static final int notice_info;
        public static final int parentPanel = 2131689618;
        public static final int phone_info;
        public static final int phone_prefix;
        public static final int photo_select_item_checkbox = 2131689852;
        public static final int photo_select_item_iv = 2131689851;
        public static final int photo_title_left_btn = 2131690994;
        public static final int photo_title_name = 2131690995;
        public static final int photo_title_right_btn = 2131690996;
        public static final int positiveButton = 2131691112;
        public static final int progressBar = 2131691119;
        public static final int pulldown = 2131691128;
        public static final int quit = 2131689505;
        /**
         * A blank final with the same name as StringRes2.repeat_send (2131231684). This one
         * becomes 2131689693 when IdRes initializes.
         */
        public static final int repeat_send;
        public static final int restart_preview = 2131689506;
        public static final int return_scan_result = 2131689507;
        public static final int right = 2131689532;
        public static final int rightToLeft = 2131689578;
        public static final int round_rect = 2131689570;
        public static final int sapi_webview = 2131690919;
        public static final int scrollView = 2131689621;
        public static final int select_dialog_listview = 2131689654;
        public static final int spacingWidth = 2131689603;
        public static final int spacingWidthUniform = 2131689604;
        /**
         * Assigned 2131689690 in the static block. StringRes2.statement is a separate constant,
         * 2131231750.
         */
        public static final int statement;
        public static final int submit_button;
        public static final int swipe = 2131691005;
        public static final int switch_off_text = 2131691126;
        public static final int switch_open_text = 2131691125;
        public static final int text1 = 2131691001;
        public static final int timer;
        public static final int timer_layout;
        public static final int tips_image_stick = 2131690429;
        public static final int tips_layout = 2131690430;
        public static final int tips_target_guide = 2131690432;
        public static final int tips_text = 2131690431;
        public static final int titleDivider = 2131690068;
        public static final int title_bar_divider;
        public static final int title_bar_stub;
        public static final int title_info = 2131690426;
        public static final int title_left_btn;
        public static final int title_name;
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
        public static final int username = 2131689820;
        public static final int username_layout = 2131690912;
        public static final int vertical = 2131689601;
        public static final int view_share = 2131691092;
        public static final int vw_update_divider_id = 2131691132;
        public static final int waiting_animation = 2131691133;
        public static final int waiting_message = 2131691134;
        public static final int worklayout = 2131690911;

        static {
            // Sets all sixteen blank finals of IdRes, each once, in name order. It runs on the
            // first read of any of them. Reading a constant field such as btn_cancel leaves IdRes
            // uninitialized, because javac has already copied that field's literal into the
            // reader.
            btn_network_settings = 2131690918;
            btn_retry = 2131690917;
            content_view_stub = 2131690992;
            input_box = 2131689689;
            notice_info = 2131689687;
            phone_info = 2131689686;
            phone_prefix = 2131689688;
            repeat_send = 2131689693;
            statement = 2131689690;
            submit_button = 2131689691;
            timer = 2131689694;
            timer_layout = 2131689692;
            title_bar_divider = 2131690991;
            title_bar_stub = 2131690990;
            title_left_btn = 2131690954;
            title_name = 2131690993;
        }
    }

    /**
     * Holds int constants whose names include the activity_*, layout_sapi_*, passport_*,
     * select_dialog* and vw_* families. Five fields are blank finals set in the static block; the
     * rest are constant variables inlined at compile time.
     */
    public final static class LayoutRes2 {
        /**
         * A blank final. Its value, 2130903075, is below every constant in this holder, the lowest
         * of which is activity_image_browser at 2130903107, so declaration order here follows
         * names only.
         */
        public static final int activity_bindphone;
        public static final int activity_image_browser = 2130903107;
        public static final int activity_photo_album = 2130903127;
        public static final int activity_photo_album_item = 2130903128;
        public static final int activity_photo_select = 2130903129;
        public static final int activity_photo_select_item = 2130903130;
        public static final int clickable_toast_layout = 2130903187;
        public static final int common_toast = 2130903189;
        public static final int crop__activity_crop = 2130903190;
        public static final int custom_blue_alert_dialog = 2130903191;
        public static final int custom_blue_list_alert_dialog = 2130903192;
        public static final int custom_green_alert_dialog = 2130903196;
        public static final int device_login_dialog = 2130903222;
        public static final int gift_dialog_exchange_confirm = 2130903313;
        public static final int guide_tips_mask = 2130903314;
        public static final int iknow_alert_dialog_custom = 2130903324;
        public static final int iknow_alert_dialog_progress = 2130903325;
        public static final int iknow_alert_dialog_select_item = 2130903326;
        public static final int iknow_progress_dialog = 2130903327;
        public static final int layout_sapi_filluname = 2130903500;
        /**
         * layout_sapi_loading_timeout and layout_sapi_network_unavailable are blank finals. The
         * static block fills them with 2130903501 and 2130903502, between layout_sapi_filluname
         * (2130903500) and layout_sapi_social (2130903503).
         */
        public static final int layout_sapi_loading_timeout;
        public static final int layout_sapi_network_unavailable;
        public static final int layout_sapi_social = 2130903503;
        public static final int layout_sapi_webview_forget_pwd = 2130903504;
        public static final int layout_sapi_webview_regist = 2130903505;
        public static final int layout_sapi_webview_sms_login = 2130903506;
        /**
         * Both passport_base_* fields are blank finals, holding 2130903539 and 2130903540 after
         * initialization. The next value, 2130903541, belongs to passport_title_bar, which is a
         * constant; of the three, only that one is a constant expression.
         */
        public static final int passport_base_empty_layout;
        public static final int passport_base_layout;
        public static final int passport_title_bar = 2130903541;
        public static final int photo_select_title_bar = 2130903542;
        public static final int restart_activity = 2130903545;
        public static final int select_dialog = 2130903546;
        public static final int select_dialog_img_item = 2130903547;
        public static final int select_dialog_item = 2130903548;
        public static final int select_dialog_multichoice = 2130903550;
        public static final int select_dialog_singlechoice = 2130903552;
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

        static {
            // Assigns the five blank finals once each. Omitting any assignment is a compile error,
            // because a static blank final must be definitely assigned by the end of its class's
            // static initializers.
            activity_bindphone = 2130903075;
            layout_sapi_loading_timeout = 2130903501;
            layout_sapi_network_unavailable = 2130903502;
            passport_base_empty_layout = 2130903539;
            passport_base_layout = 2130903540;
        }
    }

    /**
     * Holds int constants with names such as white, transparent and the sapi_*, crop__* and
     * ik_common_* families. sapi_url_color is the only blank final; every other field is a
     * constant variable.
     */
    public final static class ColorRes2 {
        /**
         * Values are plain ints, so nothing stops a ColorRes2 field from being passed where an
         * IdRes or StringRes2 field is expected. The holder name at the call site is the only
         * guard.
         */
        public static final int album_text_color = 2131427352;
        public static final int all_apps_dialog_button_font = 2131427880;
        public static final int b1b_color = 2131427360;
        public static final int b2_color = 2131427361;
        public static final int background_tab_pressed = 2131427366;
        public static final int blue1a_color = 2131427486;
        public static final int blue1b_color = 2131427487;
        public static final int blue1c_color = 2131427488;
        public static final int blue1d_color = 2131427489;
        public static final int clickable_toast_bg_color = 2131427504;
        public static final int clickable_toast_font_color = 2131427505;
        public static final int common_dialog_message_text = 2131427506;
        public static final int common_gray_button_font_color_selector = 2131427883;
        public static final int common_green_button_font_color_selector = 2131427884;
        public static final int common_item_pressed_background_color = 2131427507;
        public static final int crop__button_bar = 2131427508;
        public static final int crop__button_text = 2131427509;
        public static final int crop__selector_focused = 2131427510;
        public static final int crop__selector_pressed = 2131427511;
        public static final int custom_blue_dialog_divider_line = 2131427512;
        public static final int custom_blue_dialog_message_color = 2131427513;
        public static final int custom_blue_dialog_negative_button_color = 2131427514;
        public static final int custom_blue_dialog_positive_button_color = 2131427515;
        public static final int detail_middletab_count_text = 2131427887;
        public static final int dialog_list_divider_line_color = 2131427536;
        public static final int global_green = 2131427622;
        public static final int grey1_color = 2131427623;
        public static final int half_transparent = 2131427624;
        public static final int ik_common_bg_a = 2131427629;
        public static final int ik_common_bg_b = 2131427630;
        public static final int ik_common_font_paragraph_main = 2131427643;
        public static final int ik_common_font_title_main = 2131427645;
        public static final int ik_common_font_title_sub = 2131427646;
        public static final int ik_common_transparent = 2131427667;
        public static final int ik_white = 2131427670;
        public static final int main_content_subtitle_text_color = 2131427699;
        public static final int main_content_text_color = 2131427700;
        public static final int mall_radio_btn_press = 2131427701;
        public static final int photo_right_button_unavailable_color = 2131427718;
        public static final int photo_select_bg = 2131427719;
        public static final int pull_down_text_color = 2131427728;
        public static final int rating_dialog_title_color = 2131427729;
        public static final int sapi_background_color = 2131427732;
        public static final int sapi_btn_text_color = 2131427733;
        public static final int sapi_edit_hint_color = 2131427734;
        public static final int sapi_edit_neting_color = 2131427735;
        public static final int sapi_edit_text_color = 2131427736;
        public static final int sapi_error_text_color = 2131427737;
        /**
         * Holds 2131427342, which is lower than album_text_color (2131427352), the first field
         * declared. Numeric order and declaration order therefore differ in this holder as well.
         */
        public static final int sapi_tab_pressed_color = 2131427342;
        public static final int sapi_tip_text_color = 2131427738;
        /**
         * The only blank final in ColorRes2, set to 2131427739 by the static block, one above
         * sapi_tip_text_color (2131427738). Reading this field triggers ColorRes2 initialization;
         * reading the other fields does not.
         */
        public static final int sapi_url_color;
        public static final int secret_bg = 2131427744;
        public static final int sys_msg_time = 2131427749;
        public static final int toast_color = 2131427750;
        public static final int transparent = 2131427751;
        public static final int transparent_color = 2131427752;
        public static final int white = 2131427858;

        static {
            // Runs once per class loader when ColorRes2 initializes. The single assignment must
            // stay, because a blank final with no assignment does not compile.
            sapi_url_color = 2131427739;
        }
    }
}
