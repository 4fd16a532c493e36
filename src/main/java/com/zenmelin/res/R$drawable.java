/*
 * Gives each drawable resource name a fixed int ID under the 0x7f07 prefix. The class holds only
 * public static final int constants, so it has no methods, no mutable state and no call order to
 * respect. Each initializer is a compile-time constant, so javac copies the value into every class
 * that reads it, and a changed value reaches those classes only once they are recompiled. Named
 * fields appear in ascending ID order. Five single-letter fields at the end take indices that the
 * named run skips, so no two fields share a value.
 */
package com.zenmelin.res;

/**
 * Holds the integer IDs of drawable resources for the com.zenmelin.res package. Each value follows
 * the Android resource ID layout 0xPPTTEEEE: package byte, type byte, then a 16-bit entry index.
 * Every field here shares the 0x7f07 prefix, so all of them live in one resource type of one
 * package. A value has to match the entry at that index in the packaged resource table. Editing a
 * number here does not move the resource. It only makes this name point at whatever entry sits at
 * the new index, or at nothing, in which case resource lookup fails at run time.
 */
public final class R$drawable {
  /**
   * Worked decode of 0x7f070007: id >>> 24 gives 0x7f, (id >>> 16) & 0xff gives 0x07, and id &
   * 0xffff gives entry 7. In decimal the ID is 2130706432 + 458752 + 7 = 2131165191, which is what
   * Integer.toString prints for it. Since 0x7f is below 0x80 the sign bit is clear, so every ID in
   * this class is a positive int and a check such as id > 0 holds for all of them.
   */
  public static final int abc_ab_share_pack_mtrl_alpha=0x7f070007;
  
  /**
   * Consecutive fields usually differ by one entry index, as with 0x0007 then 0x0008 here. Where
   * the step is larger, the entries in between carry no name in this class.
   */
  public static final int abc_action_bar_item_background_material=0x7f070008;
  
  public static final int abc_btn_borderless_material=0x7f070009;
  
  /**
   * Being a compile-time constant, this value can serve as a case label in a switch over a
   * resource ID. Two case labels with equal values fail to compile, which is one more reason the
   * values here must stay distinct.
   */
  public static final int abc_btn_chat=0x7f07000a;
  
  public static final int abc_btn_check_material=0x7f07000b;
  
  public static final int abc_btn_check_material_anim=0x7f07000c;
  
  public static final int abc_btn_check_to_on_mtrl_000=0x7f07000d;
  
  public static final int abc_btn_check_to_on_mtrl_015=0x7f07000e;
  
  public static final int abc_btn_colored_material=0x7f07000f;
  
  public static final int abc_btn_default_mtrl_shape=0x7f070010;
  
  public static final int abc_btn_home=0x7f070011;
  
  public static final int abc_btn_radio_material=0x7f070012;
  
  public static final int abc_btn_radio_material_anim=0x7f070013;
  
  public static final int abc_btn_radio_to_on_mtrl_000=0x7f070014;
  
  public static final int abc_btn_radio_to_on_mtrl_015=0x7f070015;
  
  public static final int abc_btn_switch_to_on_mtrl_00001=0x7f070016;
  
  public static final int abc_btn_switch_to_on_mtrl_00012=0x7f070017;
  
  public static final int abc_btn_wo=0x7f070018;
  
  public static final int abc_cab_background_internal_bg=0x7f070019;
  
  public static final int abc_cab_background_top_material=0x7f07001a;
  
  public static final int abc_cab_background_top_mtrl_alpha=0x7f07001b;
  
  /**
   * The index steps from 0x1b to 0x1d here, so no field in this class names 0x7f07001c, and
   * comparing an ID of that value against these constants matches none of them.
   */
  public static final int abc_control_background_material=0x7f07001d;
  
  public static final int abc_default_post_delete=0x7f07001e;
  
  public static final int abc_dialog_material_background=0x7f07001f;
  
  public static final int abc_edit_text_material=0x7f070020;
  
  public static final int abc_ic_ab_back_material=0x7f070021;
  
  public static final int abc_ic_arrow_drop_right_black_24dp=0x7f070022;
  
  public static final int abc_ic_clear_material=0x7f070023;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha=0x7f070024;
  
  public static final int abc_ic_go_search_api_material=0x7f070025;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha=0x7f070026;
  
  public static final int abc_ic_menu_cut_mtrl_alpha=0x7f070027;
  
  public static final int abc_ic_menu_overflow_material=0x7f070028;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha=0x7f070029;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha=0x7f07002a;
  
  public static final int abc_ic_menu_share_mtrl_alpha=0x7f07002b;
  
  public static final int abc_ic_search_api_material=0x7f07002c;
  
  public static final int abc_ic_star_black_16dp=0x7f07002d;
  
  public static final int abc_ic_star_black_36dp=0x7f07002e;
  
  public static final int abc_ic_star_black_48dp=0x7f07002f;
  
  public static final int abc_ic_star_half_black_16dp=0x7f070030;
  
  public static final int abc_ic_star_half_black_36dp=0x7f070031;
  
  public static final int abc_ic_star_half_black_48dp=0x7f070032;
  
  public static final int abc_ic_voice_search_api_material=0x7f070033;
  
  public static final int abc_icon_kb=0x7f070034;
  
  public static final int abc_icon_kb_h=0x7f070035;
  
  public static final int abc_icon_kb_n=0x7f070036;
  
  public static final int abc_item_background_holo_dark=0x7f070037;
  
  public static final int abc_item_background_holo_light=0x7f070038;
  
  public static final int abc_list_divider_material=0x7f070039;
  
  public static final int abc_list_divider_mtrl_alpha=0x7f07003a;
  
  public static final int abc_list_focused_holo=0x7f07003b;
  
  public static final int abc_list_longpressed_holo=0x7f07003c;
  
  public static final int abc_list_pressed_holo_dark=0x7f07003d;
  
  public static final int abc_list_pressed_holo_light=0x7f07003e;
  
  public static final int abc_list_selector_background_transition_holo_dark=0x7f07003f;
  
  public static final int abc_list_selector_background_transition_holo_light=0x7f070040;
  
  public static final int abc_list_selector_disabled_holo_dark=0x7f070041;
  
  public static final int abc_list_selector_disabled_holo_light=0x7f070042;
  
  public static final int abc_list_selector_holo_dark=0x7f070043;
  
  public static final int abc_list_selector_holo_light=0x7f070044;
  
  public static final int abc_member_baozhang=0x7f070045;
  
  public static final int abc_member_dongtai=0x7f070046;
  
  public static final int abc_member_kongcheng=0x7f070047;
  
  public static final int abc_member_shipin=0x7f070048;
  
  public static final int abc_member_yingbi=0x7f070049;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult=0x7f07004a;
  
  public static final int abc_msg_receive_bg=0x7f07004b;
  
  public static final int abc_msg_send_bg=0x7f07004c;
  
  public static final int abc_popup_background_mtrl_mult=0x7f07004d;
  
  public static final int abc_ratingbar_indicator_material=0x7f07004e;
  
  public static final int abc_ratingbar_material=0x7f07004f;
  
  public static final int abc_ratingbar_small_material=0x7f070050;
  
  public static final int abc_scrubber_control_off_mtrl_alpha=0x7f070051;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000=0x7f070052;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005=0x7f070053;
  
  public static final int abc_scrubber_primary_mtrl_alpha=0x7f070054;
  
  public static final int abc_scrubber_track_mtrl_alpha=0x7f070055;
  
  public static final int abc_seekbar_thumb_material=0x7f070056;
  
  public static final int abc_seekbar_tick_mark_material=0x7f070057;
  
  public static final int abc_seekbar_track_material=0x7f070058;
  
  public static final int abc_spinner_mtrl_am_alpha=0x7f070059;
  
  public static final int abc_spinner_textfield_background_material=0x7f07005a;
  
  public static final int abc_switch_thumb_material=0x7f07005b;
  
  public static final int abc_switch_track_mtrl_alpha=0x7f07005c;
  
  public static final int abc_tab_indicator_material=0x7f07005d;
  
  public static final int abc_tab_indicator_mtrl_alpha=0x7f07005e;
  
  public static final int abc_text_cursor_material=0x7f07005f;
  
  public static final int abc_text_select_handle_left_mtrl_dark=0x7f070060;
  
  public static final int abc_text_select_handle_left_mtrl_light=0x7f070061;
  
  public static final int abc_text_select_handle_middle_mtrl_dark=0x7f070062;
  
  public static final int abc_text_select_handle_middle_mtrl_light=0x7f070063;
  
  public static final int abc_text_select_handle_right_mtrl_dark=0x7f070064;
  
  public static final int abc_text_select_handle_right_mtrl_light=0x7f070065;
  
  public static final int abc_textfield_activated_mtrl_alpha=0x7f070066;
  
  public static final int abc_textfield_default_mtrl_alpha=0x7f070067;
  
  public static final int abc_textfield_search_activated_mtrl_alpha=0x7f070068;
  
  public static final int abc_textfield_search_default_mtrl_alpha=0x7f070069;
  
  public static final int abc_textfield_search_material=0x7f07006a;
  
  public static final int abc_vector_test=0x7f07006b;
  
  public static final int abs_post_delete_default=0x7f07006c;
  
  /**
   * The previous field ends at 0x6c and this one starts at 0x9f, leaving 0x6d through 0x9e, which
   * is 0x9e - 0x6d + 1 = 50 indices, with no name here. Giving a new field one of those values
   * points it at whatever entry the table holds at that index.
   */
  public static final int avd_hide_password=0x7f07009f;
  
  public static final int avd_show_password=0x7f0700a0;
  
  /**
   * The index 0xa1 between the previous field and this one is held by the single-letter field b
   * declared at the end; 0xa3, just after this field, has no name in this class.
   */
  public static final int bg_beauty_item_shadow=0x7f0700a2;
  
  public static final int bg_common_list_input=0x7f0700a4;
  
  public static final int bg_dialog_comment_bottom=0x7f0700a5;
  
  public static final int bg_dialog_common_bottom=0x7f0700a6;
  
  public static final int bg_dialog_common_white_bottom=0x7f0700a7;
  
  public static final int bg_dialog_high_edit_content=0x7f0700a8;
  
  public static final int bg_dialog_normal_edit_content=0x7f0700a9;
  
  public static final int bg_dongtai=0x7f0700aa;
  
  public static final int bg_item_kb_state=0x7f0700ad;
  
  public static final int bg_item_member_money_state=0x7f0700ae;
  
  public static final int bg_item_reward_state=0x7f0700af;
  
  public static final int bg_nopeople=0x7f0700b0;
  
  public static final int bg_nopic=0x7f0700b1;
  
  public static final int bg_primary_chat_inpu=0x7f0700b2;
  
  public static final int bg_primary_chat_inpu_white=0x7f0700b3;
  
  public static final int bg_real_identify=0x7f0700b4;
  
  public static final int bg_siliao=0x7f0700b5;
  
  public static final int bg_touxiang_default=0x7f0700b6;
  
  public static final int bofang=0x7f0700b7;
  
  public static final int bofanganjian=0x7f0700b8;
  
  /**
   * The previous field ends at 0xb8 and this one starts at 0xbe, so the five indices 0xb9 through
   * 0xbd are unnamed here.
   */
  public static final int btn_back_n=0x7f0700be;
  
  public static final int btn_back_vip_n=0x7f0700bf;
  
  public static final int btn_back_white_n=0x7f0700c0;
  
  public static final int btn_bianji_n=0x7f0700c1;
  
  public static final int btn_boxing_edit_back_n=0x7f0700c2;
  
  public static final int btn_buganxngqu_n=0x7f0700c3;
  
  public static final int btn_caijian_n=0x7f0700c4;
  
  public static final int btn_caijian_x=0x7f0700c5;
  
  public static final int btn_change_crop=0x7f0700c6;
  
  public static final int btn_change_fill=0x7f0700c7;
  
  public static final int btn_checkbox_checked_mtrl=0x7f0700c8;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=0x7f0700c9;
  
  public static final int btn_checkbox_unchecked_mtrl=0x7f0700ca;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=0x7f0700cb;
  
  public static final int btn_close=0x7f0700cc;
  
  public static final int btn_close_n=0x7f0700cd;
  
  public static final int btn_dashang_n=0x7f0700ce;
  
  public static final int btn_dianzan_h=0x7f0700cf;
  
  public static final int btn_dianzan_n=0x7f0700d0;
  
  public static final int btn_dongtai_h=0x7f0700d1;
  
  public static final int btn_dongtai_n=0x7f0700d2;
  
  public static final int btn_fabu_n=0x7f0700d3;
  
  public static final int btn_gerenye_n=0x7f0700d4;
  
  public static final int btn_gouxuan_h=0x7f0700d5;
  
  public static final int btn_gouxuan_n=0x7f0700d6;
  
  public static final int btn_identify_close_n=0x7f0700d7;
  
  public static final int btn_jjiantou=0x7f0700d8;
  
  public static final int btn_jubao_n=0x7f0700d9;
  
  public static final int btn_kaitong_n=0x7f0700da;
  
  public static final int btn_kongjian_n=0x7f0700db;
  
  public static final int btn_lahei_n=0x7f0700dc;
  
  public static final int btn_liaotian_n=0x7f0700dd;
  
  public static final int btn_liaotian_w_n=0x7f0700de;
  
  public static final int btn_liuyan_h=0x7f0700df;
  
  public static final int btn_liuyan_n=0x7f0700e0;
  
  public static final int btn_more_n=0x7f0700e1;
  
  public static final int btn_pengyou_n=0x7f0700e2;
  
  public static final int btn_post_fabu_n=0x7f0700e3;
  
  public static final int btn_praise_selector=0x7f0700e4;
  
  public static final int btn_qq_n=0x7f0700e5;
  
  public static final int btn_quan_h=0x7f0700e6;
  
  public static final int btn_quan_n=0x7f0700e7;
  
  public static final int btn_radio_off_mtrl=0x7f0700e8;
  
  public static final int btn_radio_off_to_on_mtrl_animation=0x7f0700e9;
  
  public static final int btn_radio_on_mtrl=0x7f0700ea;
  
  public static final int btn_radio_on_to_off_mtrl_animation=0x7f0700eb;
  
  public static final int btn_shanchu_n=0x7f0700ec;
  
  public static final int btn_shang_n=0x7f0700ed;
  
  public static final int btn_shangla_n=0x7f0700ee;
  
  public static final int btn_shezhi_n=0x7f0700ef;
  
  public static final int btn_siliao_more_huang_n=0x7f0700f0;
  
  public static final int btn_siliao_more_n=0x7f0700f1;
  
  public static final int btn_suofnag_h=0x7f0700f2;
  
  public static final int btn_suofnag_n=0x7f0700f3;
  
  public static final int btn_suofnag_x=0x7f0700f4;
  
  public static final int btn_tianjia_fabu_n=0x7f0700f5;
  
  public static final int btn_tianjia_small_n=0x7f0700f6;
  
  /**
   * The index 0xf7 is skipped between the previous field at 0xf6 and this one at 0xf8.
   */
  public static final int btn_user_fabu_n=0x7f0700f8;
  
  public static final int btn_weibo_n=0x7f0700f9;
  
  public static final int btn_weichat_n=0x7f0700fa;
  
  public static final int btn_white_bianji_n=0x7f0700fb;
  
  public static final int btn_white_shezhi_n=0x7f0700fc;
  
  public static final int btn_wode_h=0x7f0700fd;
  
  public static final int btn_wode_n=0x7f0700fe;
  
  public static final int btn_xaila=0x7f0700ff;
  
  public static final int btn_xia_n=0x7f070100;
  
  public static final int btn_xiaoxi_h=0x7f070101;
  
  public static final int btn_xiaoxi_n=0x7f070102;
  
  public static final int btn_xuanze_h=0x7f070103;
  
  public static final int btn_xuanze_n=0x7f070104;
  
  public static final int btn_xuanzhuan_h=0x7f070105;
  
  public static final int btn_xuanzhuan_n=0x7f070106;
  
  /**
   * After 0x106 the named run jumps to 0x112. Inside that span c takes 0x107 and d takes 0x111,
   * which leaves the nine indices 0x108 through 0x110 unnamed.
   */
  public static final int default_image_only_color=0x7f070112;
  
  public static final int default_line_horizontal=0x7f070113;
  
  public static final int default_line_horizontal_dark=0x7f070114;
  
  public static final int default_line_horizontal_light=0x7f070115;
  
  public static final int design_bottom_navigation_item_background=0x7f070118;
  
  public static final int design_fab_background=0x7f070119;
  
  public static final int design_ic_visibility=0x7f07011a;
  
  public static final int design_ic_visibility_off=0x7f07011b;
  
  public static final int design_password_eye=0x7f07011c;
  
  public static final int design_snackbar_background=0x7f07011d;
  
  public static final int dizhi_h=0x7f070121;
  
  /**
   * The single-letter field e at the end holds 0x123, the index right after this field's 0x122.
   */
  public static final int dizhi_n=0x7f070122;
  
  /**
   * The named run resumes at 0x140, so 0x124 through 0x13f, which is 0x1c = 28 indices, have no
   * name here.
   */
  public static final int fanhui=0x7f070140;
  
  public static final int hongdian=0x7f070143;
  
  public static final int huawei=0x7f070144;
  
  /**
   * The five indices 0x145 through 0x149 lie between the previous field and this one without a
   * name.
   */
  public static final int ic_empty_data=0x7f07014a;
  
  public static final int ic_empty_permission=0x7f07014b;
  
  public static final int ic_mtrl_chip_checked_black=0x7f07014c;
  
  public static final int ic_mtrl_chip_checked_circle=0x7f07014d;
  
  public static final int ic_mtrl_chip_close_circle=0x7f07014e;
  
  public static final int ic_nan_04=0x7f07014f;
  
  public static final int ic_nv_02=0x7f070150;
  
  public static final int ic_nv_04=0x7f070151;
  
  public static final int ic_permission_camera=0x7f070152;
  
  public static final int ic_permission_file_state=0x7f070153;
  
  public static final int ic_permission_location=0x7f070154;
  
  public static final int ic_permission_notification=0x7f070155;
  
  public static final int ic_permission_phone_state=0x7f070156;
  
  public static final int ic_sys_avatar=0x7f070157;
  
  /**
   * The index 0x158 is skipped just before this field.
   */
  public static final int icon_play_n=0x7f070159;
  
  public static final int icon_renzhneg_n=0x7f07015a;
  
  public static final int icon_renzhneg_no=0x7f07015b;
  
  public static final int icon_shanchu_fabu_n=0x7f07015c;
  
  public static final int icon_weixing=0x7f07015d;
  
  public static final int icon_zhifubao=0x7f07015e;
  
  public static final int jiechu=0x7f070162;
  
  public static final int jing=0x7f070163;
  
  public static final int kbi_banner=0x7f070168;
  
  public static final int line=0x7f070169;
  
  public static final int line_about_horizontal=0x7f07016a;
  
  public static final int line_edit_info_horizontal=0x7f07016b;
  
  public static final int line_normal_message_vertical=0x7f07016c;
  
  public static final int line_profile_horizontal=0x7f07016d;
  
  public static final int line_registry_profile_horizontal=0x7f07016e;
  
  public static final int line_settings_horizontal=0x7f07016f;
  
  public static final int login_checkbox_state=0x7f070170;
  
  public static final int logo=0x7f070171;
  
  public static final int logo_guanyu=0x7f070172;
  
  /**
   * The index 0x173 is skipped between the previous field and this one.
   */
  public static final int mtrl_snackbar_background=0x7f070174;
  
  public static final int mtrl_tabs_default_indicator=0x7f070175;
  
  public static final int navigation_empty_icon=0x7f070176;
  
  public static final int notification_action_background=0x7f070177;
  
  public static final int notification_bg=0x7f070178;
  
  public static final int notification_bg_low=0x7f070179;
  
  public static final int notification_bg_low_normal=0x7f07017a;
  
  public static final int notification_bg_low_pressed=0x7f07017b;
  
  public static final int notification_bg_normal=0x7f07017c;
  
  public static final int notification_bg_normal_pressed=0x7f07017d;
  
  public static final int notification_icon_background=0x7f07017e;
  
  public static final int notification_template_icon_bg=0x7f07017f;
  
  public static final int notification_template_icon_low_bg=0x7f070180;
  
  public static final int notification_tile_bg=0x7f070181;
  
  public static final int notify_panel_notification_icon_bg=0x7f070182;
  
  /**
   * The indices 0x183 and 0x184 are skipped just before this field.
   */
  public static final int pont_99=0x7f070185;
  
  public static final int qq=0x7f070186;
  
  public static final int r_checkbox_state=0x7f070187;
  
  /**
   * From here the steps widen: 0x188 through 0x18a, then 0x18c and 0x18d, then 0x18f, have no
   * field in this class.
   */
  public static final int shape_boxing_media_state=0x7f07018b;
  
  public static final int shape_common_alert_dialog=0x7f07018e;
  
  public static final int splash=0x7f070190;
  
  public static final int splash_drawable=0x7f070191;
  
  public static final int splash_logo=0x7f070192;
  
  public static final int toast_frame=0x7f070193;
  
  public static final int tooltip_frame_dark=0x7f070194;
  
  public static final int tooltip_frame_light=0x7f070195;
  
  public static final int transition_member_header=0x7f070196;
  
  /**
   * The previous field ends at 0x196 and this one starts at 0x1bb, so 0x197 through 0x1ba, which
   * is 0x24 = 36 indices, are unnamed here.
   */
  public static final int weibo=0x7f0701bb;
  
  public static final int weixin=0x7f0701bc;
  
  public static final int weixuanze_=0x7f0701bd;
  
  public static final int xuanze_=0x7f0701be;
  
  /**
   * At entry 0x1bf = 447 this is the highest index in the class, and its decimal ID is 2131165184
   * + 447 = 2131165631. The entry part has only 16 bits, so adding 1 to 0x7f07ffff would give
   * 0x7f080000, whose type byte 0x08 falls outside the 0x7f07 prefix that every field here shares.
   */
  public static final int zhaopian=0x7f0701bf;
  
  /**
   * Its value 0x0006 is the lowest in the class, one below the first named field, although it is
   * declared near the end. Code that needs these IDs in numeric order must sort them itself, since
   * Class.getDeclaredFields promises no particular order either.
   */
  public static final int a=0x7f070006;
  
  /**
   * The value 0xa1 fills the single index skipped between the two fields at 0xa0 and 0xa2.
   */
  public static final int b=0x7f0700a1;
  
  /**
   * The value 0x107 sits one above the named field at 0x106, at the start of the span that runs up
   * to 0x112.
   */
  public static final int c=0x7f070107;
  
  /**
   * The value 0x111 sits one below the named field at 0x112, at the end of the same span.
   */
  public static final int d=0x7f070111;
  
  /**
   * The value 0x123 sits one above the named field at 0x122, just before the 28 unnamed indices
   * that lead up to 0x140.
   */
  public static final int e=0x7f070123;
}
