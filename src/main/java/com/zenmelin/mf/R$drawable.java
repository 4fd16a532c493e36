/*
 * Holds one public int constant for each drawable resource name, so that Java code can refer to a
 * drawable by a named field rather than by a raw number. There are 442 constants, from 2131165190
 * to 2131165631, and no two share a value. Apart from firstDrawableId, each value is one above the
 * field before it, so the table is a single unbroken run of numbers. The class declares no methods
 * and keeps no state beyond these constants, so it has no order of calls to follow.
 */
package com.zenmelin.mf;

/**
 * Declared final, so no class can extend it. It declares no constructor, so Java gives it a public
 * no-argument one, but an instance adds nothing because every member is static. Each field is a
 * static final int with a constant initializer, so the Java compiler copies the number into each
 * class that reads it. If a value here changes, every class that uses it must be recompiled, or it
 * keeps the old number. Such constants are also legal as case labels in a switch statement.
 */
public final class R$drawable {
    /**
     * Starts the first unbroken run. Values climb by exactly one per field down to fanhui at
     * 2131165504, which is 313 above this one. That makes 314 fields in the run, matching the 314
     * declarations from here to fanhui. None of the values is 0, the number Android treats as
     * meaning no resource, so each one can be passed where a real drawable resource id is
     * expected.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165191;
    public static final int abc_action_bar_item_background_material = 2131165192;
    public static final int abc_btn_borderless_material = 2131165193;
    public static final int abc_btn_chat = 2131165194;
    public static final int abc_btn_check_material = 2131165195;
    public static final int abc_btn_check_material_anim = 2131165196;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165197;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165198;
    public static final int abc_btn_colored_material = 2131165199;
    public static final int abc_btn_default_mtrl_shape = 2131165200;
    public static final int abc_btn_home = 2131165201;
    public static final int abc_btn_radio_material = 2131165202;
    public static final int abc_btn_radio_material_anim = 2131165203;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165204;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165205;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165206;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165207;
    public static final int abc_btn_wo = 2131165208;
    public static final int abc_cab_background_internal_bg = 2131165209;
    public static final int abc_cab_background_top_material = 2131165210;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165211;
    public static final int abc_common_bg = 2131165212;
    public static final int abc_control_background_material = 2131165213;
    public static final int abc_default_post_delete = 2131165214;
    public static final int abc_dialog_material_background = 2131165215;
    public static final int abc_edit_text_material = 2131165216;
    public static final int abc_ic_ab_back_material = 2131165217;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165218;
    public static final int abc_ic_clear_material = 2131165219;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165220;
    public static final int abc_ic_go_search_api_material = 2131165221;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165222;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165223;
    public static final int abc_ic_menu_overflow_material = 2131165224;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165225;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165226;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165227;
    public static final int abc_ic_search_api_material = 2131165228;
    public static final int abc_ic_star_black_16dp = 2131165229;
    public static final int abc_ic_star_black_36dp = 2131165230;
    public static final int abc_ic_star_black_48dp = 2131165231;
    public static final int abc_ic_star_half_black_16dp = 2131165232;
    public static final int abc_ic_star_half_black_36dp = 2131165233;
    public static final int abc_ic_star_half_black_48dp = 2131165234;
    public static final int abc_ic_voice_search_api_material = 2131165235;
    public static final int abc_icon_kb = 2131165236;
    public static final int abc_icon_kb_h = 2131165237;
    public static final int abc_icon_kb_n = 2131165238;
    public static final int abc_item_background_holo_dark = 2131165239;
    public static final int abc_item_background_holo_light = 2131165240;
    public static final int abc_list_divider_material = 2131165241;
    public static final int abc_list_divider_mtrl_alpha = 2131165242;
    public static final int abc_list_focused_holo = 2131165243;
    public static final int abc_list_longpressed_holo = 2131165244;
    public static final int abc_list_pressed_holo_dark = 2131165245;
    public static final int abc_list_pressed_holo_light = 2131165246;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165247;
    public static final int abc_list_selector_background_transition_holo_light = 2131165248;
    public static final int abc_list_selector_disabled_holo_dark = 2131165249;
    public static final int abc_list_selector_disabled_holo_light = 2131165250;
    public static final int abc_list_selector_holo_dark = 2131165251;
    public static final int abc_list_selector_holo_light = 2131165252;
    /**
     * The five abc_member_ fields hold neighboring values, 2131165253 to 2131165257. Neighboring
     * values mean only that the entries sit next to each other in the table; no code here links
     * them.
     */
    public static final int abc_member_baozhang = 2131165253;
    public static final int abc_member_dongtai = 2131165254;
    public static final int abc_member_kongcheng = 2131165255;
    public static final int abc_member_shipin = 2131165256;
    public static final int abc_member_yingbi = 2131165257;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165258;
    public static final int abc_msg_receive_bg = 2131165259;
    public static final int abc_msg_send_bg = 2131165260;
    public static final int abc_popup_background_mtrl_mult = 2131165261;
    public static final int abc_ratingbar_indicator_material = 2131165262;
    public static final int abc_ratingbar_material = 2131165263;
    public static final int abc_ratingbar_small_material = 2131165264;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165265;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165266;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165267;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165268;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165269;
    public static final int abc_seekbar_thumb_material = 2131165270;
    public static final int abc_seekbar_tick_mark_material = 2131165271;
    public static final int abc_seekbar_track_material = 2131165272;
    public static final int abc_spinner_mtrl_am_alpha = 2131165273;
    public static final int abc_spinner_textfield_background_material = 2131165274;
    public static final int abc_switch_thumb_material = 2131165275;
    public static final int abc_switch_track_mtrl_alpha = 2131165276;
    public static final int abc_tab_indicator_material = 2131165277;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165278;
    public static final int abc_text_cursor_material = 2131165279;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131165280;
    public static final int abc_text_select_handle_left_mtrl_light = 2131165281;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131165282;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131165283;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131165284;
    public static final int abc_text_select_handle_right_mtrl_light = 2131165285;
    public static final int abc_textfield_activated_mtrl_alpha = 2131165286;
    public static final int abc_textfield_default_mtrl_alpha = 2131165287;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165288;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165289;
    public static final int abc_textfield_search_material = 2131165290;
    /**
     * Each entry is still one above the line before, 2131165291 after 2131165290. Code that loops
     * over a numeric range of ids would pass through this entry just as it would any other.
     */
    public static final int abc_vector_test = 2131165291;
    public static final int abs_post_delete_default = 2131165292;
    public static final int aurora_anim_receive_voice = 2131165293;
    public static final int aurora_anim_send_voice = 2131165294;
    public static final int aurora_bg_conv_msg_count = 2131165295;
    public static final int aurora_bg_event_message = 2131165296;
    public static final int aurora_bg_video = 2131165297;
    public static final int aurora_edittext_bg = 2131165298;
    public static final int aurora_edittext_cursor_bg = 2131165299;
    public static final int aurora_headicon_default = 2131165300;
    public static final int aurora_menuitem_camera = 2131165301;
    public static final int aurora_menuitem_emoji = 2131165302;
    public static final int aurora_menuitem_mic = 2131165303;
    public static final int aurora_menuitem_photo = 2131165304;
    public static final int aurora_menuitem_send = 2131165305;
    public static final int aurora_menuitem_send_count_bg = 2131165306;
    public static final int aurora_menuitem_send_pres = 2131165307;
    public static final int aurora_picture_not_found = 2131165308;
    public static final int aurora_preview_camera = 2131165309;
    public static final int aurora_preview_close_camera = 2131165310;
    public static final int aurora_preview_delete_video = 2131165311;
    public static final int aurora_preview_full_screen = 2131165312;
    public static final int aurora_preview_record_video = 2131165313;
    public static final int aurora_preview_record_video_start = 2131165314;
    public static final int aurora_preview_record_video_stop = 2131165315;
    public static final int aurora_preview_recover_screen = 2131165316;
    public static final int aurora_preview_switch_camera = 2131165317;
    public static final int aurora_receivetxt_bubble = 2131165318;
    public static final int aurora_receivevoice_receive_1 = 2131165319;
    public static final int aurora_receivevoice_receive_2 = 2131165320;
    public static final int aurora_receivevoice_receive_3 = 2131165321;
    public static final int aurora_receivevoice_unread = 2131165322;
    public static final int aurora_recordvoice_cancel_record = 2131165323;
    public static final int aurora_recordvoice_cancel_record_pres = 2131165324;
    public static final int aurora_recordvoice_left_btn_bg = 2131165325;
    public static final int aurora_recordvoice_pause = 2131165326;
    public static final int aurora_recordvoice_play = 2131165327;
    public static final int aurora_recordvoice_preview_play = 2131165328;
    public static final int aurora_recordvoice_preview_play_pres = 2131165329;
    public static final int aurora_recordvoice_record_mic_pres = 2131165330;
    public static final int aurora_recordvoice_right_btn_bg = 2131165331;
    public static final int aurora_selectphoto_album = 2131165332;
    public static final int aurora_selectphoto_checked_icon = 2131165333;
    public static final int aurora_selectphoto_shadow = 2131165334;
    public static final int aurora_selectphoto_time_duration = 2131165335;
    public static final int aurora_send_msg_error = 2131165336;
    public static final int aurora_send_msg_sending = 2131165337;
    public static final int aurora_sendtxt_bubble = 2131165338;
    public static final int aurora_sendvoice_send_1 = 2131165339;
    public static final int aurora_sendvoice_send_2 = 2131165340;
    public static final int aurora_sendvoice_send_3 = 2131165341;
    public static final int aurora_videomessage_play = 2131165342;
    /**
     * The avd_ pair and avdDrawableId take 2131165343, 2131165344 and 2131165345 in that order. So
     * the camel-case name comes after the underscore names here, even though an uppercase D comes
     * before an underscore in plain character order.
     */
    public static final int avd_hide_password = 2131165343;
    public static final int avd_show_password = 2131165344;
    /**
     * This camel-case name is a field like all the rest, with the next value in the run. Its
     * spelling does not change how it behaves.
     */
    public static final int avdDrawableId = 2131165345;
    public static final int bg_beauty_item_shadow = 2131165346;
    public static final int bg_boxing_video_control = 2131165347;
    public static final int bg_common_list_input = 2131165348;
    public static final int bg_dialog_comment_bottom = 2131165349;
    public static final int bg_dialog_common_bottom = 2131165350;
    public static final int bg_dialog_common_white_bottom = 2131165351;
    public static final int bg_dialog_high_edit_content = 2131165352;
    public static final int bg_dialog_normal_edit_content = 2131165353;
    public static final int bg_dongtai = 2131165354;
    public static final int bg_emoticon = 2131165355;
    public static final int bg_emoticon_pressed = 2131165356;
    public static final int bg_item_kb_state = 2131165357;
    public static final int bg_item_member_money_state = 2131165358;
    public static final int bg_item_reward_state = 2131165359;
    public static final int bg_nopeople = 2131165360;
    public static final int bg_nopic = 2131165361;
    public static final int bg_primary_chat_inpu = 2131165362;
    public static final int bg_primary_chat_inpu_white = 2131165363;
    public static final int bg_real_identify = 2131165364;
    public static final int bg_siliao = 2131165365;
    public static final int bg_touxiang_default = 2131165366;
    public static final int bofang = 2131165367;
    public static final int bofanganjian = 2131165368;
    public static final int boxing_vicdeo_close = 2131165369;
    public static final int boxing_vicdeo_pause = 2131165370;
    public static final int boxing_vicdeo_play = 2131165371;
    public static final int brvah_sample_footer_loading = 2131165372;
    public static final int brvah_sample_footer_loading_progress = 2131165373;
    public static final int btn_back_n = 2131165374;
    public static final int btn_back_vip_n = 2131165375;
    public static final int btn_back_white_n = 2131165376;
    public static final int btn_bianji_n = 2131165377;
    public static final int btn_boxing_edit_back_n = 2131165378;
    public static final int btn_buganxngqu_n = 2131165379;
    public static final int btn_caijian_n = 2131165380;
    public static final int btn_caijian_x = 2131165381;
    public static final int btn_change_crop = 2131165382;
    public static final int btn_change_fill = 2131165383;
    public static final int btn_checkbox_checked_mtrl = 2131165384;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165385;
    public static final int btn_checkbox_unchecked_mtrl = 2131165386;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165387;
    public static final int btn_close = 2131165388;
    public static final int btn_close_n = 2131165389;
    public static final int btn_dashang_n = 2131165390;
    public static final int btn_dianzan_h = 2131165391;
    public static final int btn_dianzan_n = 2131165392;
    public static final int btn_dongtai_h = 2131165393;
    public static final int btn_dongtai_n = 2131165394;
    public static final int btn_fabu_n = 2131165395;
    public static final int btn_gerenye_n = 2131165396;
    public static final int btn_gouxuan_h = 2131165397;
    public static final int btn_gouxuan_n = 2131165398;
    public static final int btn_identify_close_n = 2131165399;
    public static final int btn_jjiantou = 2131165400;
    public static final int btn_jubao_n = 2131165401;
    public static final int btn_kaitong_n = 2131165402;
    public static final int btn_kongjian_n = 2131165403;
    public static final int btn_lahei_n = 2131165404;
    public static final int btn_liaotian_n = 2131165405;
    public static final int btn_liaotian_w_n = 2131165406;
    public static final int btn_liuyan_h = 2131165407;
    public static final int btn_liuyan_n = 2131165408;
    public static final int btn_more_n = 2131165409;
    public static final int btn_pengyou_n = 2131165410;
    public static final int btn_post_fabu_n = 2131165411;
    public static final int btn_praise_selector = 2131165412;
    public static final int btn_qq_n = 2131165413;
    public static final int btn_quan_h = 2131165414;
    public static final int btn_quan_n = 2131165415;
    public static final int btn_radio_off_mtrl = 2131165416;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165417;
    public static final int btn_radio_on_mtrl = 2131165418;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165419;
    public static final int btn_shanchu_n = 2131165420;
    public static final int btn_shang_n = 2131165421;
    public static final int btn_shangla_n = 2131165422;
    public static final int btn_shezhi_n = 2131165423;
    public static final int btn_siliao_more_huang_n = 2131165424;
    public static final int btn_siliao_more_n = 2131165425;
    /**
     * btn_suofnag_h, btn_suofnag_n and btn_suofnag_x differ only in their final letter and take
     * 2131165426, 2131165427 and 2131165428. Each is a distinct id, so picking the wrong suffix
     * gives a different drawable without any compile error.
     */
    public static final int btn_suofnag_h = 2131165426;
    public static final int btn_suofnag_n = 2131165427;
    public static final int btn_suofnag_x = 2131165428;
    public static final int btn_tianjia_fabu_n = 2131165429;
    public static final int btn_tianjia_small_n = 2131165430;
    public static final int btn_toolbtn_bg = 2131165431;
    public static final int btn_user_fabu_n = 2131165432;
    public static final int btn_weibo_n = 2131165433;
    public static final int btn_weichat_n = 2131165434;
    public static final int btn_white_bianji_n = 2131165435;
    public static final int btn_white_shezhi_n = 2131165436;
    public static final int btn_wode_h = 2131165437;
    public static final int btn_wode_n = 2131165438;
    public static final int btn_xaila = 2131165439;
    public static final int btn_xia_n = 2131165440;
    public static final int btn_xiaoxi_h = 2131165441;
    public static final int btn_xiaoxi_n = 2131165442;
    public static final int btn_xuanze_h = 2131165443;
    public static final int btn_xuanze_n = 2131165444;
    public static final int btn_xuanzhuan_h = 2131165445;
    public static final int btn_xuanzhuan_n = 2131165446;
    /**
     * buttonDrawableId, 2131165447, follows btn_xuanzhuan_n, 2131165446, in the same way that
     * avdDrawableId follows the avd_ names.
     */
    public static final int buttonDrawableId = 2131165447;
    public static final int c_buoycircle_hide_float_eye_off_gray = 2131165448;
    public static final int c_buoycircle_hide_float_top = 2131165449;
    public static final int c_buoycircle_hide_guide = 2131165450;
    public static final int c_buoycircle_hide_shape = 2131165451;
    public static final int c_buoycircle_hide_shape_red = 2131165452;
    public static final int c_buoycircle_icon = 2131165453;
    public static final int c_buoycircle_icon_normal = 2131165454;
    public static final int c_buoycircle_red_dot = 2131165455;
    public static final int circle_ripple = 2131165456;
    /**
     * circleDrawableId, 2131165457, sits one above circle_ripple, so the camel-case name again
     * comes after the underscore name that shares its start.
     */
    public static final int circleDrawableId = 2131165457;
    public static final int default_image_only_color = 2131165458;
    public static final int default_line_horizontal = 2131165459;
    public static final int default_line_horizontal_dark = 2131165460;
    public static final int default_line_horizontal_light = 2131165461;
    public static final int default_menuitem_voice_pres = 2131165462;
    public static final int default_placeholder_circle = 2131165463;
    public static final int design_bottom_navigation_item_background = 2131165464;
    public static final int design_fab_background = 2131165465;
    public static final int design_ic_visibility = 2131165466;
    public static final int design_ic_visibility_off = 2131165467;
    public static final int design_password_eye = 2131165468;
    public static final int design_snackbar_background = 2131165469;
    public static final int dialog_loading_wei_bo = 2131165470;
    public static final int divider_user_info_70 = 2131165471;
    public static final int divider_user_info_80 = 2131165472;
    public static final int dizhi_h = 2131165473;
    public static final int dizhi_n = 2131165474;
    /**
     * dizhiDrawableId, 2131165475, follows dizhi_h and dizhi_n, 2131165473 and 2131165474. This is
     * the same ordering seen at the avd, button and circle entries.
     */
    public static final int dizhiDrawableId = 2131165475;
    public static final int exo_controls_fastforward = 2131165476;
    public static final int exo_controls_fullscreen_enter = 2131165477;
    public static final int exo_controls_fullscreen_exit = 2131165478;
    public static final int exo_controls_next = 2131165479;
    public static final int exo_controls_pause = 2131165480;
    public static final int exo_controls_play = 2131165481;
    public static final int exo_controls_previous = 2131165482;
    public static final int exo_controls_repeat_all = 2131165483;
    public static final int exo_controls_repeat_off = 2131165484;
    public static final int exo_controls_repeat_one = 2131165485;
    public static final int exo_controls_rewind = 2131165486;
    public static final int exo_controls_shuffle = 2131165487;
    public static final int exo_edit_mode_logo = 2131165488;
    public static final int exo_icon_fastforward = 2131165489;
    public static final int exo_icon_next = 2131165490;
    public static final int exo_icon_pause = 2131165491;
    public static final int exo_icon_play = 2131165492;
    public static final int exo_icon_previous = 2131165493;
    public static final int exo_icon_rewind = 2131165494;
    public static final int exo_icon_stop = 2131165495;
    public static final int exo_notification_fastforward = 2131165496;
    public static final int exo_notification_next = 2131165497;
    public static final int exo_notification_pause = 2131165498;
    public static final int exo_notification_play = 2131165499;
    public static final int exo_notification_previous = 2131165500;
    public static final int exo_notification_rewind = 2131165501;
    public static final int exo_notification_small_icon = 2131165502;
    public static final int exo_notification_stop = 2131165503;
    /**
     * fanhui, 2131165504, is the last value of the first run. The next declaration breaks the run,
     * and the field after that picks it up again at 2131165505.
     */
    public static final int fanhui = 2131165504;
    /**
     * firstDrawableId is the only field out of step. It holds 2131165190, the smallest value in
     * the class and one below abc_ab_share_pack_mtrl_alpha. It is declared between fanhui and
     * hms_game_achievement_bg_shape, which hold 2131165504 and 2131165505, so counting values by
     * position near here would be off by one. Its value is still unique.
     */
    public static final int firstDrawableId = 2131165190;
    /**
     * Continues the second run from 2131165505 up to zhaopian at 2131165631. That makes 127
     * consecutive values, one for each of the 127 declarations from here to the end.
     */
    public static final int hms_game_achievement_bg_shape = 2131165505;
    public static final int hms_game_achievement_finish = 2131165506;
    public static final int hongdian = 2131165507;
    public static final int huawei = 2131165508;
    public static final int ic_boxing_broken_image = 2131165509;
    public static final int ic_boxing_camera = 2131165510;
    public static final int ic_boxing_check_black = 2131165511;
    public static final int ic_boxing_checked = 2131165512;
    public static final int ic_default_avatar = 2131165513;
    public static final int ic_empty_data = 2131165514;
    public static final int ic_empty_permission = 2131165515;
    public static final int ic_mtrl_chip_checked_black = 2131165516;
    public static final int ic_mtrl_chip_checked_circle = 2131165517;
    public static final int ic_mtrl_chip_close_circle = 2131165518;
    /**
     * ic_nan_04, ic_nv_02 and ic_nv_04 hold 2131165519, 2131165520 and 2131165521. They differ
     * only in their middle part and final digits, so a typo among them still compiles and silently
     * picks another drawable.
     */
    public static final int ic_nan_04 = 2131165519;
    public static final int ic_nv_02 = 2131165520;
    public static final int ic_nv_04 = 2131165521;
    public static final int ic_permission_camera = 2131165522;
    public static final int ic_permission_file_state = 2131165523;
    public static final int ic_permission_location = 2131165524;
    public static final int ic_permission_notification = 2131165525;
    public static final int ic_permission_phone_state = 2131165526;
    public static final int ic_sys_avatar = 2131165527;
    public static final int icon_del = 2131165528;
    public static final int icon_play_n = 2131165529;
    public static final int icon_renzhneg_n = 2131165530;
    public static final int icon_renzhneg_no = 2131165531;
    public static final int icon_shanchu_fabu_n = 2131165532;
    public static final int icon_weixing = 2131165533;
    public static final int icon_zhifubao = 2131165534;
    public static final int img_loading_wei_bo = 2131165535;
    public static final int indicator_point_nomal = 2131165536;
    public static final int indicator_point_select = 2131165537;
    public static final int jiechu = 2131165538;
    public static final int jing = 2131165539;
    public static final int jpush_ic_richpush_actionbar_back = 2131165540;
    public static final int jpush_ic_richpush_actionbar_divider = 2131165541;
    public static final int jpush_richpush_btn_selector = 2131165542;
    public static final int jpush_richpush_progressbar = 2131165543;
    public static final int kbi_banner = 2131165544;
    public static final int line = 2131165545;
    public static final int line_about_horizontal = 2131165546;
    public static final int line_edit_info_horizontal = 2131165547;
    public static final int line_normal_message_vertical = 2131165548;
    public static final int line_profile_horizontal = 2131165549;
    public static final int line_registry_profile_horizontal = 2131165550;
    public static final int line_settings_horizontal = 2131165551;
    public static final int login_checkbox_state = 2131165552;
    public static final int logo = 2131165553;
    public static final int logo_guanyu = 2131165554;
    public static final int mask_boxing_small_process = 2131165555;
    public static final int mtrl_snackbar_background = 2131165556;
    public static final int mtrl_tabs_default_indicator = 2131165557;
    public static final int navigation_empty_icon = 2131165558;
    public static final int notification_action_background = 2131165559;
    public static final int notification_bg = 2131165560;
    public static final int notification_bg_low = 2131165561;
    public static final int notification_bg_low_normal = 2131165562;
    public static final int notification_bg_low_pressed = 2131165563;
    public static final int notification_bg_normal = 2131165564;
    public static final int notification_bg_normal_pressed = 2131165565;
    public static final int notification_icon_background = 2131165566;
    public static final int notification_template_icon_bg = 2131165567;
    public static final int notification_template_icon_low_bg = 2131165568;
    public static final int notification_tile_bg = 2131165569;
    public static final int notify_panel_notification_icon_bg = 2131165570;
    /**
     * point1 and point2 take 2131165571 and 2131165572, and pont_99, spelled as it stands, takes
     * 2131165573. A reference must match the field name exactly, or the code will not compile.
     */
    public static final int point1 = 2131165571;
    public static final int point2 = 2131165572;
    public static final int pont_99 = 2131165573;
    public static final int qq = 2131165574;
    public static final int r_checkbox_state = 2131165575;
    public static final int ripple = 2131165576;
    public static final int selector_boxing_btn_solid = 2131165577;
    public static final int selector_pickerview_btn = 2131165578;
    public static final int shape_boxing_media_state = 2131165579;
    public static final int shape_boxing_popup_background = 2131165580;
    public static final int shape_boxing_unchecked = 2131165581;
    public static final int shape_common_alert_dialog = 2131165582;
    public static final int shape_common_loading_dialog = 2131165583;
    public static final int splash = 2131165584;
    public static final int splash_drawable = 2131165585;
    public static final int splash_logo = 2131165586;
    public static final int toast_frame = 2131165587;
    public static final int tooltip_frame_dark = 2131165588;
    public static final int tooltip_frame_light = 2131165589;
    public static final int transition_member_header = 2131165590;
    public static final int ucrop_crop = 2131165591;
    public static final int ucrop_ic_angle = 2131165592;
    public static final int ucrop_ic_crop = 2131165593;
    public static final int ucrop_ic_crop_unselected = 2131165594;
    public static final int ucrop_ic_cross = 2131165595;
    public static final int ucrop_ic_done = 2131165596;
    public static final int ucrop_ic_next = 2131165597;
    public static final int ucrop_ic_reset = 2131165598;
    public static final int ucrop_ic_rotate = 2131165599;
    public static final int ucrop_ic_rotate_unselected = 2131165600;
    public static final int ucrop_ic_scale = 2131165601;
    public static final int ucrop_ic_scale_unselected = 2131165602;
    public static final int ucrop_rotate = 2131165603;
    public static final int ucrop_scale = 2131165604;
    public static final int ucrop_shadow_upside = 2131165605;
    public static final int ucrop_vector_ic_crop = 2131165606;
    public static final int ucrop_vector_loader = 2131165607;
    public static final int ucrop_vector_loader_animated = 2131165608;
    public static final int ucrop_wrapper_controls_shape = 2131165609;
    public static final int umeng_socialize_back_icon = 2131165610;
    public static final int umeng_socialize_btn_bg = 2131165611;
    public static final int umeng_socialize_copy = 2131165612;
    public static final int umeng_socialize_copyurl = 2131165613;
    public static final int umeng_socialize_delete = 2131165614;
    public static final int umeng_socialize_edit_bg = 2131165615;
    public static final int umeng_socialize_menu_default = 2131165616;
    public static final int umeng_socialize_more = 2131165617;
    public static final int umeng_socialize_share_music = 2131165618;
    public static final int umeng_socialize_share_video = 2131165619;
    public static final int umeng_socialize_share_web = 2131165620;
    public static final int upsdk_btn_emphasis_normal_layer = 2131165621;
    public static final int upsdk_cancel_bg = 2131165622;
    public static final int upsdk_cancel_normal = 2131165623;
    public static final int upsdk_cancel_pressed_bg = 2131165624;
    public static final int upsdk_third_download_bg = 2131165625;
    public static final int upsdk_update_all_button = 2131165626;
    public static final int weibo = 2131165627;
    public static final int weixin = 2131165628;
    /**
     * weixuanze_ and xuanze_ keep their trailing underscore as part of the field name. Values
     * 2131165629 and 2131165630 go with these exact spellings.
     */
    public static final int weixuanze_ = 2131165629;
    public static final int xuanze_ = 2131165630;
    /**
     * zhaopian holds 2131165631, the largest value in the class. From firstDrawableId at
     * 2131165190 to here, 2131165631 minus 2131165190 plus one gives 442 values, one for each
     * field. That confirms the set has no gaps and no duplicates. All values are far below
     * Integer.MAX_VALUE, 2147483647, so none of them overflows an int.
     */
    public static final int zhaopian = 2131165631;
}
