/*
 * Holds the integer IDs of the app's color resources, one public static final int per named color.
 * Code can refer to a color by name, and Android resource lookups such as Resources.getColor or
 * ContextCompat.getColor receive the number. Each value uses the packed 0xPPTTEEEE layout: package
 * byte 0x7f, type byte 0x05 and a 16-bit entry index, so every constant here begins with 0x7f05.
 * The class has no methods and no mutable state, so there is no call order to respect, and the
 * values are fixed when the class is compiled.
 */
package com.zenmelin.mf;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but an instance would carry no state because every member is static.
 * Every field is a constant variable (a static final primitive with a constant initializer), so
 * the Java compiler copies the literal into each class that reads it. Changing a number here
 * without recompiling those readers leaves them holding the old ID.
 */
public final class R$color {
  /**
   * Entry 0 of the color type. Splitting 0x7f050000 the way the resource system does: (id >>> 24)
   * & 0xff gives 0x7f, the package; (id >> 16) & 0xff gives 0x05, the type; id & 0xffff gives 0,
   * the entry. As a signed int the value is 2131034112, which is positive because the top bit of
   * 0x7f is clear.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f050000;

  /**
   * This is one more than the line above, entry 1. From here to the last constant the entry index
   * rises by exactly one per field, so the 334 fields occupy entries 0 through 333 with no gaps or
   * duplicates, and every ID in the class is distinct.
   */
  public static final int abc_background_cache_hint_selector_material_light = 0x7f050001;

  public static final int abc_btn_colored_borderless_text_material = 0x7f050002;

  public static final int abc_btn_colored_text_material = 0x7f050003;

  public static final int abc_color_highlight_material = 0x7f050004;

  public static final int abc_hint_foreground_material_dark = 0x7f050005;

  public static final int abc_hint_foreground_material_light = 0x7f050006;

  public static final int abc_input_method_navigation_guard = 0x7f050007;

  public static final int abc_primary_text_disable_only_material_dark = 0x7f050008;

  public static final int abc_primary_text_disable_only_material_light = 0x7f050009;

  public static final int abc_primary_text_material_dark = 0x7f05000a;

  public static final int abc_primary_text_material_light = 0x7f05000b;

  /**
   * Entry 0x0c = 12. The four abc_search_url_text names sit next to each other only because the
   * names are listed in character-code order. Their consecutive IDs (12 to 15) say nothing about
   * the colors themselves.
   */
  public static final int abc_search_url_text = 0x7f05000c;

  public static final int abc_search_url_text_normal = 0x7f05000d;

  public static final int abc_search_url_text_pressed = 0x7f05000e;

  public static final int abc_search_url_text_selected = 0x7f05000f;

  public static final int abc_secondary_text_material_dark = 0x7f050010;

  public static final int abc_secondary_text_material_light = 0x7f050011;

  public static final int abc_tint_btn_checkable = 0x7f050012;

  public static final int abc_tint_default = 0x7f050013;

  public static final int abc_tint_edittext = 0x7f050014;

  public static final int abc_tint_seek_thumb = 0x7f050015;

  public static final int abc_tint_spinner = 0x7f050016;

  public static final int abc_tint_switch_track = 0x7f050017;

  /**
   * Entry 0x18 = 24. The names mix snake_case and camelCase, and ordering compares raw character
   * codes. So "abc_" comes before "about" because 'c' (0x63) is lower than 'o' (0x6f), whatever
   * the naming style.
   */
  public static final int aboutAppTextColor = 0x7f050018;

  public static final int aboutTextColor = 0x7f050019;

  public static final int aboutVersionTextColor = 0x7f05001a;

  /**
   * Dark and light variants of the same name land on adjacent entries: 0x1b = 27 here and 0x1c =
   * 28 on the next line. Code that picks a variant should name it directly. Adding or subtracting
   * one to switch variants depends only on this layout, which nothing in the class guarantees.
   */
  public static final int accent_material_dark = 0x7f05001b;

  public static final int accent_material_light = 0x7f05001c;

  /**
   * Entry 0x1d = 29, the first of a run of aurora_ names that ends at entry 0x37 = 55
   * (aurora_video_message_duration_text_color).
   */
  public static final int aurora_bg_edittext_default = 0x7f05001d;

  public static final int aurora_bg_edittext_focus = 0x7f05001e;

  public static final int aurora_bg_input_container = 0x7f05001f;

  public static final int aurora_bg_input_default = 0x7f050020;

  public static final int aurora_bg_voice_btn_default = 0x7f050021;

  public static final int aurora_bg_voice_btn_pressed = 0x7f050022;

  public static final int aurora_chronometer_text_color = 0x7f050023;

  public static final int aurora_conv_divider = 0x7f050024;

  public static final int aurora_cursor_color_default = 0x7f050025;

  public static final int aurora_display_name_text_color = 0x7f050026;

  public static final int aurora_event_msg_bg_color = 0x7f050027;

  public static final int aurora_hint_color_input = 0x7f050028;

  public static final int aurora_jpush_blue = 0x7f050029;

  public static final int aurora_msg_date_bg_color = 0x7f05002a;

  public static final int aurora_msg_date_text_color = 0x7f05002b;

  public static final int aurora_msg_event_text_color = 0x7f05002c;

  public static final int aurora_msg_receive_bubble_default_color = 0x7f05002d;

  public static final int aurora_msg_receive_bubble_pressed_color = 0x7f05002e;

  public static final int aurora_msg_receive_bubble_selected_color = 0x7f05002f;

  public static final int aurora_msg_receive_text_color = 0x7f050030;

  public static final int aurora_msg_send_bubble_default_color = 0x7f050031;

  public static final int aurora_msg_send_bubble_pressed_color = 0x7f050032;

  public static final int aurora_msg_send_bubble_selected_color = 0x7f050033;

  public static final int aurora_msg_send_text_color = 0x7f050034;

  public static final int aurora_spilt_line = 0x7f050035;

  public static final int aurora_text_color_input = 0x7f050036;

  public static final int aurora_video_message_duration_text_color = 0x7f050037;

  /**
   * Entry 0x38 = 56. As a decimal int this ID is 2131034112 + 56 = 2131034168, which is the number
   * a debugger or log shows when the ID is printed without hex formatting.
   */
  public static final int background_floating_material_dark = 0x7f050038;

  public static final int background_floating_material_light = 0x7f050039;

  public static final int background_material_dark = 0x7f05003a;

  public static final int background_material_light = 0x7f05003b;

  public static final int blackItemTextColor = 0x7f05003c;

  public static final int bottomDialogDividerColor = 0x7f05003d;

  public static final int bottomDialogOptionBackgroundTextColor = 0x7f05003e;

  public static final int bottomDialogOptionTextColor = 0x7f05003f;

  public static final int bottomDialogSelectedTextColor = 0x7f050040;

  public static final int bottomDialogUnselectedTextColor = 0x7f050041;

  public static final int boxingAlbumBackgroundColor = 0x7f050042;

  public static final int boxingAlbumItemTextColor = 0x7f050043;

  public static final int boxingBottomBackgroundColor = 0x7f050044;

  public static final int boxingBottomTextUnselectedColor = 0x7f050045;

  public static final int boxingEditBackNextTextColor = 0x7f050046;

  public static final int boxingEditOverlayColor = 0x7f050047;

  public static final int boxingMediaItemNumTextColor = 0x7f050048;

  /**
   * Entry 0x49 = 73. Uppercase letters sort before '_' (0x5f), so boxingMediaItemNumTextColor
   * precedes boxing_black, and the boxing_ run follows the boxingXxx run.
   */
  public static final int boxing_black = 0x7f050049;

  public static final int boxing_black1 = 0x7f05004a;

  public static final int boxing_black_alpha15 = 0x7f05004b;

  public static final int boxing_black_alpha20 = 0x7f05004c;

  public static final int boxing_black_alpha25 = 0x7f05004d;

  public static final int boxing_colorAccent = 0x7f05004e;

  public static final int boxing_colorPrimary = 0x7f05004f;

  public static final int boxing_colorPrimaryAlpha = 0x7f050050;

  public static final int boxing_colorPrimaryDark = 0x7f050051;

  public static final int boxing_gray = 0x7f050052;

  public static final int boxing_gray1 = 0x7f050053;

  public static final int boxing_white = 0x7f050054;

  public static final int boxing_white1 = 0x7f050055;

  public static final int boxing_white2 = 0x7f050056;

  public static final int bright_foreground_disabled_material_dark = 0x7f050057;

  public static final int bright_foreground_disabled_material_light = 0x7f050058;

  public static final int bright_foreground_inverse_material_dark = 0x7f050059;

  public static final int bright_foreground_inverse_material_light = 0x7f05005a;

  public static final int bright_foreground_material_dark = 0x7f05005b;

  public static final int bright_foreground_material_light = 0x7f05005c;

  public static final int button_material_dark = 0x7f05005d;

  public static final int button_material_light = 0x7f05005e;

  public static final int cardview_dark_background = 0x7f05005f;

  public static final int cardview_light_background = 0x7f050060;

  public static final int cardview_shadow_end_color = 0x7f050061;

  public static final int cardview_shadow_start_color = 0x7f050062;

  public static final int chattingInputActiveBackgroundColor = 0x7f050063;

  public static final int chattingInputActiveHintColor = 0x7f050064;

  public static final int chattingInputActiveTextColor = 0x7f050065;

  public static final int chattingInputUnactiveBackgroundColor = 0x7f050066;

  public static final int chattingInputUnactiveHintColor = 0x7f050067;

  public static final int chattingInputUnactiveTextColor = 0x7f050068;

  public static final int chattingMessageEventTextColor = 0x7f050069;

  public static final int chattingMessageReciveTextColor = 0x7f05006a;

  public static final int chattingMessageSendTextColor = 0x7f05006b;

  public static final int chattingMessageTimestampTextColor = 0x7f05006c;

  /**
   * Entry 0x6d = 109. These fields are compile-time constants, so they can serve as case labels in
   * a switch over a color ID. A field that was only static, and not a constant, could not.
   */
  public static final int colorAccent = 0x7f05006d;

  public static final int colorBackground = 0x7f05006e;

  public static final int colorBlack = 0x7f05006f;

  public static final int colorBottomDialogText = 0x7f050070;

  public static final int colorBottomNavigationBar = 0x7f050071;

  public static final int colorBottomNavigationBarLine = 0x7f050072;

  public static final int colorHomeFilterTextSelected = 0x7f050073;

  public static final int colorHomeTabTextSelected = 0x7f050074;

  public static final int colorLargeLineDialogSplit = 0x7f050075;

  public static final int colorLineNormal = 0x7f050076;

  public static final int colorLine_d5 = 0x7f050077;

  public static final int colorLoginBtnTextColor = 0x7f050078;

  public static final int colorMoreItemTextColor = 0x7f050079;

  public static final int colorPressedNormal = 0x7f05007a;

  public static final int colorPrimary = 0x7f05007b;

  public static final int colorPrimaryDark = 0x7f05007c;

  public static final int colorRipple = 0x7f05007d;

  public static final int colorTextBlack = 0x7f05007e;

  public static final int colorTextHint = 0x7f05007f;

  public static final int colorTextMain = 0x7f050080;

  public static final int colorTitleBar = 0x7f050081;

  public static final int colorTitleBarNextText = 0x7f050082;

  public static final int colorTitleBarText = 0x7f050083;

  public static final int colorTransparent = 0x7f050084;

  public static final int colorWhite = 0x7f050085;

  /**
   * Entry 0x86 = 134. '_' (0x5f) sorts after uppercase 'W' (0x57), so the color_ names come after
   * colorWhite. The field holds only the ID 0x7f050086, not a color value; the color itself is
   * read at run time through a resource lookup with this ID.
   */
  public static final int color_8c8c8c_ddbc79 = 0x7f050086;

  public static final int color_8c8c8c_ddbc79_spn = 0x7f050087;

  public static final int color_album_camrea_state = 0x7f050088;

  public static final int color_common_next = 0x7f050089;

  public static final int color_content_reward_item_text = 0x7f05008a;

  public static final int color_kbi_item_text_color = 0x7f05008b;

  public static final int color_login_btn_bg_state = 0x7f05008c;

  public static final int color_login_btn_text_state = 0x7f05008d;

  public static final int commentInputDialogBackgroundColor = 0x7f05008e;

  public static final int commentItemContentTextColor = 0x7f05008f;

  public static final int commentItemMoreLabelTextColor = 0x7f050090;

  public static final int commentItemNickTextColor = 0x7f050091;

  public static final int commentListInputBackgroundColor = 0x7f050092;

  public static final int commentListInputHintColor = 0x7f050093;

  public static final int commentListInputTextColor = 0x7f050094;

  public static final int commentListTitleColor = 0x7f050095;

  public static final int contentRewardSubtitleTextColor = 0x7f050096;

  public static final int contentRewardTitleTextColor = 0x7f050097;

  public static final int contentShareItemTextColor = 0x7f050098;

  public static final int contentShareTitleTextColor = 0x7f050099;

  public static final int conversationItemContentTextColor = 0x7f05009a;

  public static final int conversationItemNickTextColor = 0x7f05009b;

  public static final int conversationItemPointBackgroundColor = 0x7f05009c;

  public static final int conversationItemPointTextColor = 0x7f05009d;

  public static final int conversationItemTimeTextColor = 0x7f05009e;

  /**
   * Entry 0x9f = 159. Passing any of these IDs where an ARGB color int is expected, for example to
   * setTextColor(int), compiles without error because both are plain ints. The ID must first be
   * resolved through a resource lookup to get the color.
   */
  public static final int design_bottom_navigation_shadow_color = 0x7f05009f;

  public static final int design_default_color_primary = 0x7f0500a0;

  public static final int design_default_color_primary_dark = 0x7f0500a1;

  public static final int design_error = 0x7f0500a2;

  public static final int design_fab_shadow_end_color = 0x7f0500a3;

  public static final int design_fab_shadow_mid_color = 0x7f0500a4;

  public static final int design_fab_shadow_start_color = 0x7f0500a5;

  public static final int design_fab_stroke_end_inner_color = 0x7f0500a6;

  public static final int design_fab_stroke_end_outer_color = 0x7f0500a7;

  public static final int design_fab_stroke_top_inner_color = 0x7f0500a8;

  public static final int design_fab_stroke_top_outer_color = 0x7f0500a9;

  public static final int design_snackbar_background_color = 0x7f0500aa;

  public static final int design_tint_password_toggle = 0x7f0500ab;

  public static final int dialogCancelTextColor = 0x7f0500ac;

  public static final int dialogContentTextColor = 0x7f0500ad;

  public static final int dialogHintTextColor = 0x7f0500ae;

  public static final int dialogPermissionCancelTextColor = 0x7f0500af;

  public static final int dialogSubTitleTextColor = 0x7f0500b0;

  public static final int dialogTitleTextColor = 0x7f0500b1;

  public static final int dim_foreground_disabled_material_dark = 0x7f0500b2;

  public static final int dim_foreground_disabled_material_light = 0x7f0500b3;

  public static final int dim_foreground_material_dark = 0x7f0500b4;

  public static final int dim_foreground_material_light = 0x7f0500b5;

  public static final int dynamicItemContentTextColor = 0x7f0500b6;

  public static final int dynamicItemExtraTextColor = 0x7f0500b7;

  public static final int dynamicItemNickTextColor = 0x7f0500b8;

  public static final int dynamicItemOptTextColor = 0x7f0500b9;

  public static final int dynamicPhotoBackgroundColor = 0x7f0500ba;

  public static final int dynamicTakePhotoBackgroundColor = 0x7f0500bb;

  public static final int dynamicTakePhotoTextColor = 0x7f0500bc;

  /**
   * Entries 0xbd, 0xbe and 0xbf (189 to 191) go to the names ending _1, _10 and _7, in that order.
   * Comparison is by characters, not by numeric value, so "10" precedes "7" because '1' is lower
   * than '7'.
   */
  public static final int emui_color_gray_1 = 0x7f0500bd;

  public static final int emui_color_gray_10 = 0x7f0500be;

  public static final int emui_color_gray_7 = 0x7f0500bf;

  public static final int error_color_material_dark = 0x7f0500c0;

  public static final int error_color_material_light = 0x7f0500c1;

  public static final int exo_edit_mode_background_color = 0x7f0500c2;

  public static final int exo_error_message_background_color = 0x7f0500c3;

  public static final int foreground_material_dark = 0x7f0500c4;

  public static final int foreground_material_light = 0x7f0500c5;

  public static final int highlighted_text_material_dark = 0x7f0500c6;

  public static final int highlighted_text_material_light = 0x7f0500c7;

  public static final int home_tab_text = 0x7f0500c8;

  public static final int invalid_red_color = 0x7f0500c9;

  public static final int loginCodeTipTextColor = 0x7f0500ca;

  public static final int loginCodeVerticalLineColor = 0x7f0500cb;

  public static final int loginUserPrimaryProtocolFillTextColor = 0x7f0500cc;

  public static final int loginUserPrimaryProtocolNormalTextColor = 0x7f0500cd;

  /**
   * Entry 0xce = 206. The material_ run follows the same character order, which places _50 after
   * _300 and before _600.
   */
  public static final int material_blue_grey_800 = 0x7f0500ce;

  public static final int material_blue_grey_900 = 0x7f0500cf;

  public static final int material_blue_grey_950 = 0x7f0500d0;

  public static final int material_deep_teal_200 = 0x7f0500d1;

  public static final int material_deep_teal_500 = 0x7f0500d2;

  public static final int material_grey_100 = 0x7f0500d3;

  public static final int material_grey_300 = 0x7f0500d4;

  public static final int material_grey_50 = 0x7f0500d5;

  public static final int material_grey_600 = 0x7f0500d6;

  public static final int material_grey_800 = 0x7f0500d7;

  public static final int material_grey_850 = 0x7f0500d8;

  public static final int material_grey_900 = 0x7f0500d9;

  /**
   * Entry 0xda = 218, the start of the mtrl_ run, which ends at 0xf3 = 243.
   */
  public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0500da;

  public static final int mtrl_bottom_nav_item_tint = 0x7f0500db;

  public static final int mtrl_btn_bg_color_disabled = 0x7f0500dc;

  public static final int mtrl_btn_bg_color_selector = 0x7f0500dd;

  public static final int mtrl_btn_ripple_color = 0x7f0500de;

  public static final int mtrl_btn_stroke_color_selector = 0x7f0500df;

  public static final int mtrl_btn_text_btn_ripple_color = 0x7f0500e0;

  public static final int mtrl_btn_text_color_disabled = 0x7f0500e1;

  public static final int mtrl_btn_text_color_selector = 0x7f0500e2;

  public static final int mtrl_btn_transparent_bg_color = 0x7f0500e3;

  public static final int mtrl_chip_background_color = 0x7f0500e4;

  public static final int mtrl_chip_close_icon_tint = 0x7f0500e5;

  public static final int mtrl_chip_ripple_color = 0x7f0500e6;

  public static final int mtrl_chip_text_color = 0x7f0500e7;

  public static final int mtrl_fab_ripple_color = 0x7f0500e8;

  public static final int mtrl_scrim_color = 0x7f0500e9;

  public static final int mtrl_tabs_colored_ripple_color = 0x7f0500ea;

  public static final int mtrl_tabs_icon_color_selector = 0x7f0500eb;

  public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0500ec;

  public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0500ed;

  public static final int mtrl_tabs_ripple_color = 0x7f0500ee;

  public static final int mtrl_text_btn_text_color_selector = 0x7f0500ef;

  public static final int mtrl_textinput_default_box_stroke_color = 0x7f0500f0;

  public static final int mtrl_textinput_disabled_color = 0x7f0500f1;

  public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0500f2;

  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0500f3;

  /**
   * Entry 0xf4 = 244, one of the last twelve entries whose index still fits in a single byte (up
   * to 0xff).
   */
  public static final int normalInputBackgroundColor = 0x7f0500f4;

  public static final int normalInputTextColor = 0x7f0500f5;

  public static final int normalInputTextHint = 0x7f0500f6;

  public static final int notificationItemContentTextColor = 0x7f0500f7;

  public static final int notificationItemTextColor = 0x7f0500f8;

  public static final int notificationItemTimeColor = 0x7f0500f9;

  public static final int notification_action_color_filter = 0x7f0500fa;

  public static final int notification_icon_bg_color = 0x7f0500fb;

  public static final int notification_material_background_media_default_color = 0x7f0500fc;

  public static final int permissionDialogItemTextColor = 0x7f0500fd;

  /**
   * Entry 0xfe = 254. Grouping by a shared prefix such as pickerview_ exists only in the names.
   * The IDs of that run (254 to 262) are consecutive here only because no other name sorts between
   * them.
   */
  public static final int pickerview_bgColor_default = 0x7f0500fe;

  /**
   * Entry 0xff = 255, the largest index whose low sixteen bits fit in one byte.
   */
  public static final int pickerview_bgColor_overlay = 0x7f0500ff;

  /**
   * Entry 0x100 = 256. The index carries into the upper byte of the 16-bit entry field, giving
   * 0x7f050100 = 2131034368, while the type byte stays 0x05. Extracting the type with (id >> 16) &
   * 0xff still yields 5, because the entry field is sixteen bits wide and holds indexes 0 to
   * 0xffff before it could touch the type byte.
   */
  public static final int pickerview_bg_topbar = 0x7f050100;

  public static final int pickerview_timebtn_nor = 0x7f050101;

  public static final int pickerview_timebtn_pre = 0x7f050102;

  public static final int pickerview_topbar_title = 0x7f050103;

  public static final int pickerview_wheelview_textcolor_center = 0x7f050104;

  public static final int pickerview_wheelview_textcolor_divider = 0x7f050105;

  public static final int pickerview_wheelview_textcolor_out = 0x7f050106;

  public static final int postContentLocationTextColor = 0x7f050107;

  /**
   * Entry 0x108 = 264, the first of a run whose names end in _material_dark or _material_light.
   * The two alternate, so each pair shares neighbouring entries: 264/265, 266/267, 268/269 and
   * 270/271.
   */
  public static final int primary_dark_material_dark = 0x7f050108;

  public static final int primary_dark_material_light = 0x7f050109;

  public static final int primary_material_dark = 0x7f05010a;

  public static final int primary_material_light = 0x7f05010b;

  public static final int primary_text_default_material_dark = 0x7f05010c;

  public static final int primary_text_default_material_light = 0x7f05010d;

  public static final int primary_text_disabled_material_dark = 0x7f05010e;

  public static final int primary_text_disabled_material_light = 0x7f05010f;

  public static final int registryAvatarTipColor = 0x7f050110;

  public static final int registryInputTextColor = 0x7f050111;

  public static final int registryPropertyHintTextColor = 0x7f050112;

  public static final int registryPropertyTextColor = 0x7f050113;

  public static final int reportBlackLabelTextColor = 0x7f050114;

  public static final int reportPhotoLabelTextColor = 0x7f050115;

  public static final int reportPhotoTipTextColor = 0x7f050116;

  public static final int reportReasonLabelTextColor = 0x7f050117;

  public static final int rewardItemTextColor = 0x7f050118;

  public static final int ripple_material_dark = 0x7f050119;

  public static final int ripple_material_light = 0x7f05011a;

  public static final int secondary_text_default_material_dark = 0x7f05011b;

  public static final int secondary_text_default_material_light = 0x7f05011c;

  public static final int secondary_text_disabled_material_dark = 0x7f05011d;

  public static final int secondary_text_disabled_material_light = 0x7f05011e;

  /**
   * Entry 0x11f = 287. It sits between the report, ripple and secondary names and the switch_ run,
   * which begins at 0x120 = 288.
   */
  public static final int settingTextColor = 0x7f05011f;

  public static final int switch_thumb_disabled_material_dark = 0x7f050120;

  public static final int switch_thumb_disabled_material_light = 0x7f050121;

  public static final int switch_thumb_material_dark = 0x7f050122;

  public static final int switch_thumb_material_light = 0x7f050123;

  public static final int switch_thumb_normal_material_dark = 0x7f050124;

  public static final int switch_thumb_normal_material_light = 0x7f050125;

  public static final int thirdLoginTipLineColor = 0x7f050126;

  public static final int thirdLoginTipTextColor = 0x7f050127;

  public static final int toolbar_btn_nomal = 0x7f050128;

  public static final int toolbar_btn_select = 0x7f050129;

  public static final int tooltip_background_dark = 0x7f05012a;

  public static final int tooltip_background_light = 0x7f05012b;

  /**
   * Entry 0x12c = 300, starting a ucrop_ run that ends at entry 0x144 = 324
   * (ucrop_scale_text_view_selector).
   */
  public static final int ucrop_color_active_aspect_ratio = 0x7f05012c;

  public static final int ucrop_color_active_controls_color = 0x7f05012d;

  public static final int ucrop_color_black = 0x7f05012e;

  public static final int ucrop_color_blaze_orange = 0x7f05012f;

  public static final int ucrop_color_crop_background = 0x7f050130;

  public static final int ucrop_color_default_crop_frame = 0x7f050131;

  public static final int ucrop_color_default_crop_grid = 0x7f050132;

  public static final int ucrop_color_default_dimmed = 0x7f050133;

  public static final int ucrop_color_default_logo = 0x7f050134;

  public static final int ucrop_color_ebony_clay = 0x7f050135;

  public static final int ucrop_color_heather = 0x7f050136;

  public static final int ucrop_color_inactive_aspect_ratio = 0x7f050137;

  public static final int ucrop_color_inactive_controls_color = 0x7f050138;

  public static final int ucrop_color_progress_wheel_line = 0x7f050139;

  public static final int ucrop_color_statusbar = 0x7f05013a;

  public static final int ucrop_color_toolbar = 0x7f05013b;

  public static final int ucrop_color_toolbar_widget = 0x7f05013c;

  public static final int ucrop_color_white = 0x7f05013d;

  public static final int ucrop_color_widget = 0x7f05013e;

  public static final int ucrop_color_widget_active = 0x7f05013f;

  public static final int ucrop_color_widget_background = 0x7f050140;

  public static final int ucrop_color_widget_rotate_angle = 0x7f050141;

  public static final int ucrop_color_widget_rotate_mid_line = 0x7f050142;

  public static final int ucrop_color_widget_text = 0x7f050143;

  public static final int ucrop_scale_text_view_selector = 0x7f050144;

  /**
   * Entry 0x145 = 325. Its full value is 0x7f050145, which is 2131034112 + 325 = 2131034437 in
   * decimal.
   */
  public static final int upsdk_blue_text_007dff = 0x7f050145;

  public static final int upsdk_category_button_select_pressed = 0x7f050146;

  public static final int upsdk_white = 0x7f050147;

  public static final int userBlackDialogHintTextColor = 0x7f050148;

  public static final int userExtraTextColor = 0x7f050149;

  public static final int userInfoTextColor = 0x7f05014a;

  public static final int userTitleBarBgColor = 0x7f05014b;

  public static final int userTitleTextColor = 0x7f05014c;

  /**
   * Last entry, 0x14d = 333, so the class holds 334 color IDs. As a signed int the value is
   * 2131034445. Even the highest ID stays below the next type's first value, 0x7f060000, so every
   * ID here satisfies (id & 0xffff0000) == 0x7f050000.
   */
  public static final int white = 0x7f05014d;
}
