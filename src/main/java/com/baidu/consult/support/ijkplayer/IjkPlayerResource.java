/*
 * Holds a table of named integer ids in the nested Ids class, grouped by name prefix: track types,
 * video view options, media information labels, and preference keys, summaries and titles. Most
 * fields get their value where they are declared. The rest are blank finals given their value once
 * in the static block at the end of Ids. Those static-block fields are not constant variables in
 * the Java sense, so they cannot serve as switch case labels. Any new blank final must also be
 * assigned exactly once in that block, or the class will not compile.
 */
package com.baidu.consult.support.ijkplayer;

/**
 * Final, with no members of its own besides the nested Ids class.
 */
public final class IjkPlayerResource {

    /**
     * Only public static final int fields and a static initializer; nothing here computes or
     * checks a value.
     */
    public static final class Ids {
        /**
         * Blank final; its value is set in the static block below.
         */
        public static final int N_A;
        /**
         * The TrackType ids run consecutively from 2131230752 through 2131230757, in the order
         * listed.
         */
        public static final int TrackType_audio = 2131230752;
        public static final int TrackType_metadata = 2131230753;
        public static final int TrackType_subtitle = 2131230754;
        public static final int TrackType_timedtext = 2131230755;
        public static final int TrackType_unknown = 2131230756;
        public static final int TrackType_video = 2131230757;
        /**
         * The VideoView_ar ids continue the same run, 2131230758 through 2131230763.
         */
        public static final int VideoView_ar_16_9_fit_parent = 2131230758;
        public static final int VideoView_ar_4_3_fit_parent = 2131230759;
        public static final int VideoView_ar_aspect_fill_parent = 2131230760;
        public static final int VideoView_ar_aspect_fit_parent = 2131230761;
        public static final int VideoView_ar_aspect_wrap_content = 2131230762;
        public static final int VideoView_ar_match_parent = 2131230763;
        /**
         * Together with the static block, the VideoView error and player ids fill 2131230764
         * through 2131230769, just before VideoView_player_none.
         */
        public static final int VideoView_error_button;
        public static final int VideoView_error_text_invalid_progressive_playback;
        public static final int VideoView_error_text_unknown;
        public static final int VideoView_player_AndroidMediaPlayer;
        public static final int VideoView_player_IjkExoMediaPlayer;
        public static final int VideoView_player_IjkMediaPlayer;
        public static final int VideoView_player_none = 2131230770;
        /**
         * The render ids are assigned in the static block as 2131230771 through 2131230773, just
         * after VideoView_player_none.
         */
        public static final int VideoView_render_none;
        public static final int VideoView_render_surface_view;
        public static final int VideoView_render_texture_view;
        public static final int a_cache = 2131230774;
        /**
         * The abc ids run from 2131230720 through 2131230738, a lower range than the ids declared
         * before them.
         */
        public static final int abc_action_bar_home_description = 2131230720;
        public static final int abc_action_bar_home_description_format = 2131230721;
        public static final int abc_action_bar_home_subtitle_description_format = 2131230722;
        public static final int abc_action_bar_up_description = 2131230723;
        public static final int abc_action_menu_overflow_description = 2131230724;
        public static final int abc_action_mode_done = 2131230725;
        public static final int abc_activity_chooser_view_see_all = 2131230726;
        public static final int abc_activitychooserview_choose_application = 2131230727;
        public static final int abc_capital_off = 2131230728;
        public static final int abc_capital_on = 2131230729;
        public static final int abc_search_hint = 2131230730;
        public static final int abc_searchview_description_clear = 2131230731;
        public static final int abc_searchview_description_query = 2131230732;
        public static final int abc_searchview_description_search = 2131230733;
        public static final int abc_searchview_description_submit = 2131230734;
        public static final int abc_searchview_description_voice = 2131230735;
        public static final int abc_shareactionprovider_share_with = 2131230736;
        public static final int abc_shareactionprovider_share_with_application = 2131230737;
        public static final int abc_toolbar_collapse_description = 2131230738;
        /**
         * The declaration order from here down does not follow numeric order, so no id can be
         * inferred from its neighbour's position in the file.
         */
        public static final int app_name = 2131230790;
        public static final int bit_rate = 2131231029;
        public static final int close = 2131231056;
        public static final int exit = 2131231445;
        public static final int fps = 2131231464;
        public static final int ijkplayer_dummy = 2131231489;
        public static final int load_cost = 2131231546;
        public static final int media_information = 2131231559;
        /**
         * The mi ids are consecutive, 2131231562 through 2131231578, in the order listed.
         */
        public static final int mi__selected_audio_track = 2131231562;
        public static final int mi__selected_subtitle_track = 2131231563;
        public static final int mi__selected_video_track = 2131231564;
        public static final int mi_bit_rate = 2131231565;
        public static final int mi_channels = 2131231566;
        public static final int mi_codec = 2131231567;
        public static final int mi_frame_rate = 2131231568;
        public static final int mi_language = 2131231569;
        public static final int mi_length = 2131231570;
        public static final int mi_media = 2131231571;
        public static final int mi_pixel_format = 2131231572;
        public static final int mi_player = 2131231573;
        public static final int mi_profile_level = 2131231574;
        public static final int mi_resolution = 2131231575;
        public static final int mi_sample_rate = 2131231576;
        public static final int mi_stream_fmt1 = 2131231577;
        public static final int mi_type = 2131231578;
        /**
         * The pref_key ids span 2131231621 through 2131231634. Only enable_background_play,
         * last_directory and using_android_player are set inline; the others are set in the static
         * block.
         */
        public static final int pref_key_enable_background_play = 2131231621;
        public static final int pref_key_enable_detached_surface_texture;
        public static final int pref_key_enable_no_view;
        public static final int pref_key_enable_surface_view;
        public static final int pref_key_enable_texture_view;
        public static final int pref_key_last_directory = 2131231626;
        public static final int pref_key_media_codec_handle_resolution_change;
        public static final int pref_key_pixel_format;
        public static final int pref_key_player;
        public static final int pref_key_using_android_player = 2131231630;
        public static final int pref_key_using_media_codec;
        public static final int pref_key_using_media_codec_auto_rotate;
        public static final int pref_key_using_mediadatasource;
        public static final int pref_key_using_opensl_es;
        /**
         * Summaries run 2131231635 through 2131231645 and titles continue from 2131231646 through
         * 2131231663.
         */
        public static final int pref_summary_enable_background_play = 2131231635;
        public static final int pref_summary_enable_detached_surface_texture = 2131231636;
        public static final int pref_summary_enable_no_view = 2131231637;
        public static final int pref_summary_enable_surface_view = 2131231638;
        public static final int pref_summary_enable_texture_view = 2131231639;
        public static final int pref_summary_media_codec_handle_resolution_change = 2131231640;
        public static final int pref_summary_using_android_player = 2131231641;
        public static final int pref_summary_using_media_codec = 2131231642;
        public static final int pref_summary_using_media_codec_auto_rotate = 2131231643;
        public static final int pref_summary_using_mediadatasource = 2131231644;
        public static final int pref_summary_using_opensl_es = 2131231645;
        public static final int pref_title_enable_background_play = 2131231646;
        public static final int pref_title_enable_detached_surface_texture = 2131231647;
        public static final int pref_title_enable_no_view = 2131231648;
        public static final int pref_title_enable_surface_view = 2131231649;
        public static final int pref_title_enable_texture_view = 2131231650;
        public static final int pref_title_general = 2131231651;
        public static final int pref_title_ijkplayer_audio = 2131231652;
        public static final int pref_title_ijkplayer_video = 2131231653;
        public static final int pref_title_media_codec_handle_resolution_change = 2131231654;
        public static final int pref_title_misc = 2131231655;
        public static final int pref_title_pixel_format = 2131231656;
        public static final int pref_title_player = 2131231657;
        public static final int pref_title_render_view = 2131231658;
        public static final int pref_title_using_android_player = 2131231659;
        public static final int pref_title_using_media_codec = 2131231660;
        public static final int pref_title_using_media_codec_auto_rotate = 2131231661;
        public static final int pref_title_using_mediadatasource = 2131231662;
        public static final int pref_title_using_opensl_es = 2131231663;
        public static final int recent = 2131231682;
        public static final int sample = 2131231688;
        public static final int seek_cost = 2131231732;
        public static final int seek_load_cost = 2131231733;
        public static final int settings = 2131231742;
        public static final int show_info = 2131231748;
        public static final int status_bar_notification_info_overflow = 2131230747;
        public static final int tcp_speed = 2131231752;
        public static final int toggle_player = 2131231766;
        public static final int toggle_ratio = 2131231767;
        public static final int toggle_render = 2131231768;
        public static final int tracks = 2131231775;
        public static final int v_cache = 2131231801;
        public static final int vdec = 2131231802;

        static {
            N_A = 2131230751;
            VideoView_error_button = 2131230764;
            VideoView_error_text_invalid_progressive_playback = 2131230765;
            VideoView_error_text_unknown = 2131230766;
            VideoView_player_AndroidMediaPlayer = 2131230767;
            VideoView_player_IjkExoMediaPlayer = 2131230768;
            VideoView_player_IjkMediaPlayer = 2131230769;
            VideoView_render_none = 2131230771;
            VideoView_render_surface_view = 2131230772;
            VideoView_render_texture_view = 2131230773;
            pref_key_enable_detached_surface_texture = 2131231622;
            pref_key_enable_no_view = 2131231623;
            pref_key_enable_surface_view = 2131231624;
            pref_key_enable_texture_view = 2131231625;
            pref_key_media_codec_handle_resolution_change = 2131231627;
            pref_key_pixel_format = 2131231628;
            pref_key_player = 2131231629;
            pref_key_using_media_codec = 2131231631;
            pref_key_using_media_codec_auto_rotate = 2131231632;
            pref_key_using_mediadatasource = 2131231633;
            pref_key_using_opensl_es = 2131231634;
        }
    }
}
