/*
 * Holds the integer IDs under which the Android platform looks up the app's drawable resources,
 * one named constant per drawable. Each member is a public static final int set from a literal, so
 * the class keeps no mutable state and needs no order of calls. Callers read the fields by name
 * and pass the numbers to platform methods that take a drawable resource ID. Because each field is
 * a compile-time constant, the Java compiler copies its value into every class that refers to it
 * rather than reading this class at runtime. In declaration order the values strictly increase,
 * but with jumps between some neighbors.
 */
package com.zenmelin.base;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * default one, but an instance would carry nothing because every member is static. Read the fields
 * through the class name. A field looked up by name through reflection, for example with
 * Class.getField, returns the value stored here. That value can differ from the copy already
 * compiled into another class if this file changes and that class is not rebuilt.
 */
public final class R$drawable {
   public static final int a = 2131165190;
   /**
    * From here through abs_post_delete_default the values run without a break, one apart per line.
    * This constant is 2131165191, and abs_post_delete_default, 101 declarations later, is
    * 2131165291 plus one, that is 2131165292. Code may count on neighbors being adjacent only
    * inside such a run, never across the whole class.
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
   public static final int abc_vector_test = 2131165291;
   public static final int abs_post_delete_default = 2131165292;
   /**
    * Here the run breaks. No constant in this class takes 2131165293 through 2131165342, and
    * avd_hide_password jumps to 2131165343. An ID's position in the list therefore cannot be
    * computed from its value. The constant at position 103, abs_post_delete_default, is 102 above
    * the first value, but avd_hide_password at position 104 is 153 above it.
    */
   public static final int avd_hide_password = 2131165343;
   public static final int avd_show_password = 2131165344;
   public static final int b = 2131165345;
   public static final int bg_beauty_item_shadow = 2131165346;
   /**
    * This value, 2131165348, skips 2131165347. A loop that walks a numeric range to reach each
    * drawable would meet a number with no name in this class. Such code has to go by the declared
    * fields.
    */
   public static final int bg_common_list_input = 2131165348;
   public static final int bg_dialog_comment_bottom = 2131165349;
   public static final int bg_dialog_common_bottom = 2131165350;
   public static final int bg_dialog_common_white_bottom = 2131165351;
   public static final int bg_dialog_high_edit_content = 2131165352;
   public static final int bg_dialog_normal_edit_content = 2131165353;
   public static final int bg_dongtai = 2131165354;
   /**
    * This jumps from 2131165354 to 2131165357, so the two values in between belong to no field
    * here. The values still increase, so the declaration order can serve as the sorted order for a
    * binary search.
    */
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
   /**
    * The three values from 2131165369 to 2131165371 have no field in this class, and this constant
    * resumes at 2131165372. It begins a run that stays unbroken up to btn_tianjia_small_n at
    * 2131165430, 58 declarations further on.
    */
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
   /**
    * As a compile-time constant this can appear as a case label in a switch over drawable IDs. No
    * two fields in this class share a value, because the values strictly increase. A switch over
    * any set of them therefore never fails to compile over duplicate labels.
    */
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
   public static final int btn_suofnag_h = 2131165426;
   public static final int btn_suofnag_n = 2131165427;
   public static final int btn_suofnag_x = 2131165428;
   public static final int btn_tianjia_fabu_n = 2131165429;
   public static final int btn_tianjia_small_n = 2131165430;
   /**
    * This value skips 2131165431. From here the values rise by one per line again until the
    * single-letter field at 2131165447, fifteen declarations later.
    */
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
   public static final int c = 2131165447;
   /**
    * This value is nine above the constant declared just before it, 2131165456 against 2131165447.
    * The next declaration, at 2131165457, is adjacent to it again.
    */
   public static final int circle_ripple = 2131165456;
   public static final int d = 2131165457;
   public static final int default_image_only_color = 2131165458;
   public static final int default_line_horizontal = 2131165459;
   public static final int default_line_horizontal_dark = 2131165460;
   public static final int default_line_horizontal_light = 2131165461;
   /**
    * This skips 2131165462. The run that starts here reaches 2131165470 before the next jump, to
    * 2131165473.
    */
   public static final int default_placeholder_circle = 2131165463;
   public static final int design_bottom_navigation_item_background = 2131165464;
   public static final int design_fab_background = 2131165465;
   public static final int design_ic_visibility = 2131165466;
   public static final int design_ic_visibility_off = 2131165467;
   public static final int design_password_eye = 2131165468;
   public static final int design_snackbar_background = 2131165469;
   public static final int dialog_loading_wei_bo = 2131165470;
   public static final int dizhi_h = 2131165473;
   public static final int dizhi_n = 2131165474;
   public static final int e = 2131165475;
   /**
    * This is the widest jump in the first half of the class. The value moves from 2131165475 on
    * the previous line to 2131165504, leaving 28 values between them without a field here.
    */
   public static final int fanhui = 2131165504;
   public static final int hongdian = 2131165507;
   public static final int huawei = 2131165508;
   /**
    * This sits two above the previous value, 2131165510 against 2131165508. The next constant goes
    * up by three, to 2131165513, after which fourteen declarations rise by one each up to
    * 2131165527.
    */
   public static final int ic_boxing_camera = 2131165510;
   public static final int ic_default_avatar = 2131165513;
   public static final int ic_empty_data = 2131165514;
   public static final int ic_empty_permission = 2131165515;
   public static final int ic_mtrl_chip_checked_black = 2131165516;
   public static final int ic_mtrl_chip_checked_circle = 2131165517;
   public static final int ic_mtrl_chip_close_circle = 2131165518;
   public static final int ic_nan_04 = 2131165519;
   public static final int ic_nv_02 = 2131165520;
   public static final int ic_nv_04 = 2131165521;
   public static final int ic_permission_camera = 2131165522;
   public static final int ic_permission_file_state = 2131165523;
   public static final int ic_permission_location = 2131165524;
   public static final int ic_permission_notification = 2131165525;
   public static final int ic_permission_phone_state = 2131165526;
   public static final int ic_sys_avatar = 2131165527;
   public static final int icon_play_n = 2131165529;
   public static final int icon_renzhneg_n = 2131165530;
   public static final int icon_renzhneg_no = 2131165531;
   public static final int icon_shanchu_fabu_n = 2131165532;
   public static final int icon_weixing = 2131165533;
   public static final int icon_zhifubao = 2131165534;
   public static final int img_loading_wei_bo = 2131165535;
   /**
    * This skips 2131165536 and 2131165537. From here the values are consecutive up to the logo
    * constants ending at 2131165554.
    */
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
   /**
    * This skips 2131165555. From here one step per line runs up to ripple at 2131165576, twenty
    * declarations on, so ripple lies exactly twenty above this constant.
    */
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
   public static final int point1 = 2131165571;
   public static final int point2 = 2131165572;
   public static final int pont_99 = 2131165573;
   public static final int qq = 2131165574;
   public static final int r_checkbox_state = 2131165575;
   public static final int ripple = 2131165576;
   /**
    * After ripple the values go up by two to reach 2131165578. The declaration after this one is
    * adjacent to it, and the one after that jumps three, to 2131165582.
    */
   public static final int selector_pickerview_btn = 2131165578;
   public static final int shape_boxing_media_state = 2131165579;
   public static final int shape_common_alert_dialog = 2131165582;
   public static final int shape_common_loading_dialog = 2131165583;
   /**
    * This is 2131165584, and the six declarations that follow rise by one each, ending at
    * 2131165590.
    */
   public static final int splash = 2131165584;
   public static final int splash_drawable = 2131165585;
   public static final int splash_logo = 2131165586;
   public static final int toast_frame = 2131165587;
   public static final int tooltip_frame_dark = 2131165588;
   public static final int tooltip_frame_light = 2131165589;
   public static final int transition_member_header = 2131165590;
   /**
    * This opens a run of eleven consecutive values, 2131165610 through 2131165620. It follows a
    * jump of twenty from 2131165590, the largest jump in the second half of the class.
    */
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
   /**
    * This jumps from 2131165620 to 2131165627, so six values in between have no field here. The
    * four declarations from here to the end of the class are consecutive.
    */
   public static final int weibo = 2131165627;
   public static final int weixin = 2131165628;
   public static final int weixuanze_ = 2131165629;
   public static final int xuanze_ = 2131165630;
   /**
    * This is the last and largest value, 2131165631. Every field here therefore lies between
    * 2131165190 and 2131165631, a span of 441. An array indexed by value minus 2131165190 would
    * need 442 slots, of which the 309 fields in this class fill 309. All of these values sit below
    * Integer.MAX_VALUE, 2147483647, so they fit an int. However, code that adds large offsets to
    * them can overflow.
    */
   public static final int zhaopian = 2131165631;
}
