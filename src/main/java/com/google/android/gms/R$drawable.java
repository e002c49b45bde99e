/*
 * Maps each drawable resource name to an int identifier that Android resource lookups accept in
 * place of the drawable itself. The class has no methods and no state other than these static
 * fields, which receive their values when the class is initialized. The fields are listed in name
 * order, and their values rise by one per field from 0x7f020000 to 0x7f020105. That gives 262
 * distinct ids: every value shares the upper half 0x7f02, and only the low half changes.
 */
package com.google.android.gms;

/**
 * Holds only static int fields, so the implicit constructor builds objects that carry nothing.
 * Because the fields are not final, Java does not treat them as compile-time constants. Any use of
 * them reads the current value at run time instead of having it inlined, and they cannot appear as
 * switch case labels.
 */
public final class R$drawable {
	/**
	 * These three names sort ahead of the abs__ block because the underscore character comes
	 * before the letter s. That is why names ending in _ce_theme appear both here and again in the
	 * last block of the file. For example, ab_solid_ce_theme gets 0x7f020001 while
	 * spinner_ab_default_ce_theme gets 0x7f0200fc.
	 */
	public static int ab_bottom_solid_ce_theme=0x7f020000;
	public static int ab_solid_ce_theme=0x7f020001;
	public static int ab_stacked_solid_ce_theme=0x7f020002;
	/**
	 * The abs__ block has 112 entries, running from 0x7f020003 to abs__toast_frame at 0x7f020072.
	 * Where a name exists in both a dark and a light form with nothing sorting between them, the
	 * two ids differ by one. For example, abs__ab_solid_dark_holo is 0x7f02000a and
	 * abs__ab_solid_light_holo is 0x7f02000b. Inserted words such as inverse break that pattern:
	 * abs__ab_bottom_solid_dark_holo is 0x7f020003, but its light form is 0x7f020005.
	 */
	public static int abs__ab_bottom_solid_dark_holo=0x7f020003;
	public static int abs__ab_bottom_solid_inverse_holo=0x7f020004;
	public static int abs__ab_bottom_solid_light_holo=0x7f020005;
	public static int abs__ab_bottom_transparent_dark_holo=0x7f020006;
	public static int abs__ab_bottom_transparent_light_holo=0x7f020007;
	public static int abs__ab_share_pack_holo_dark=0x7f020008;
	public static int abs__ab_share_pack_holo_light=0x7f020009;
	public static int abs__ab_solid_dark_holo=0x7f02000a;
	public static int abs__ab_solid_light_holo=0x7f02000b;
	public static int abs__ab_solid_shadow_holo=0x7f02000c;
	public static int abs__ab_stacked_solid_dark_holo=0x7f02000d;
	public static int abs__ab_stacked_solid_light_holo=0x7f02000e;
	public static int abs__ab_stacked_transparent_dark_holo=0x7f02000f;
	public static int abs__ab_stacked_transparent_light_holo=0x7f020010;
	public static int abs__ab_transparent_dark_holo=0x7f020011;
	public static int abs__ab_transparent_light_holo=0x7f020012;
	public static int abs__activated_background_holo_dark=0x7f020013;
	public static int abs__activated_background_holo_light=0x7f020014;
	public static int abs__btn_cab_done_default_holo_dark=0x7f020015;
	public static int abs__btn_cab_done_default_holo_light=0x7f020016;
	public static int abs__btn_cab_done_focused_holo_dark=0x7f020017;
	public static int abs__btn_cab_done_focused_holo_light=0x7f020018;
	public static int abs__btn_cab_done_holo_dark=0x7f020019;
	public static int abs__btn_cab_done_holo_light=0x7f02001a;
	public static int abs__btn_cab_done_pressed_holo_dark=0x7f02001b;
	public static int abs__btn_cab_done_pressed_holo_light=0x7f02001c;
	public static int abs__cab_background_bottom_holo_dark=0x7f02001d;
	public static int abs__cab_background_bottom_holo_light=0x7f02001e;
	public static int abs__cab_background_top_holo_dark=0x7f02001f;
	public static int abs__cab_background_top_holo_light=0x7f020020;
	public static int abs__ic_ab_back_holo_dark=0x7f020021;
	public static int abs__ic_ab_back_holo_light=0x7f020022;
	public static int abs__ic_cab_done_holo_dark=0x7f020023;
	public static int abs__ic_cab_done_holo_light=0x7f020024;
	public static int abs__ic_clear=0x7f020025;
	public static int abs__ic_clear_disabled=0x7f020026;
	public static int abs__ic_clear_holo_light=0x7f020027;
	public static int abs__ic_clear_normal=0x7f020028;
	public static int abs__ic_clear_search_api_disabled_holo_light=0x7f020029;
	public static int abs__ic_clear_search_api_holo_light=0x7f02002a;
	public static int abs__ic_commit_search_api_holo_dark=0x7f02002b;
	public static int abs__ic_commit_search_api_holo_light=0x7f02002c;
	public static int abs__ic_go=0x7f02002d;
	public static int abs__ic_go_search_api_holo_light=0x7f02002e;
	public static int abs__ic_menu_moreoverflow_holo_dark=0x7f02002f;
	public static int abs__ic_menu_moreoverflow_holo_light=0x7f020030;
	public static int abs__ic_menu_moreoverflow_normal_holo_dark=0x7f020031;
	public static int abs__ic_menu_moreoverflow_normal_holo_light=0x7f020032;
	public static int abs__ic_menu_share_holo_dark=0x7f020033;
	public static int abs__ic_menu_share_holo_light=0x7f020034;
	public static int abs__ic_search=0x7f020035;
	public static int abs__ic_search_api_holo_light=0x7f020036;
	public static int abs__ic_voice_search=0x7f020037;
	public static int abs__ic_voice_search_api_holo_light=0x7f020038;
	public static int abs__item_background_holo_dark=0x7f020039;
	public static int abs__item_background_holo_light=0x7f02003a;
	public static int abs__list_activated_holo=0x7f02003b;
	public static int abs__list_divider_holo_dark=0x7f02003c;
	public static int abs__list_divider_holo_light=0x7f02003d;
	public static int abs__list_focused_holo=0x7f02003e;
	public static int abs__list_longpressed_holo=0x7f02003f;
	public static int abs__list_pressed_holo_dark=0x7f020040;
	public static int abs__list_pressed_holo_light=0x7f020041;
	/**
	 * The transition entries for dark and light sit at 0x7f020042 and 0x7f020043. The plain
	 * selector entries follow later, at 0x7f020046 and 0x7f020047, because disabled sorts between
	 * them.
	 */
	public static int abs__list_selector_background_transition_holo_dark=0x7f020042;
	public static int abs__list_selector_background_transition_holo_light=0x7f020043;
	public static int abs__list_selector_disabled_holo_dark=0x7f020044;
	public static int abs__list_selector_disabled_holo_light=0x7f020045;
	public static int abs__list_selector_holo_dark=0x7f020046;
	public static int abs__list_selector_holo_light=0x7f020047;
	public static int abs__menu_dropdown_panel_holo_dark=0x7f020048;
	public static int abs__menu_dropdown_panel_holo_light=0x7f020049;
	public static int abs__progress_bg_holo_dark=0x7f02004a;
	public static int abs__progress_bg_holo_light=0x7f02004b;
	public static int abs__progress_horizontal_holo_dark=0x7f02004c;
	public static int abs__progress_horizontal_holo_light=0x7f02004d;
	public static int abs__progress_medium_holo=0x7f02004e;
	public static int abs__progress_primary_holo_dark=0x7f02004f;
	public static int abs__progress_primary_holo_light=0x7f020050;
	public static int abs__progress_secondary_holo_dark=0x7f020051;
	public static int abs__progress_secondary_holo_light=0x7f020052;
	public static int abs__search_dropdown_dark=0x7f020053;
	public static int abs__search_dropdown_light=0x7f020054;
	/**
	 * The two spinner_48 names come before the spinner_ab names because the digit 4 sorts before
	 * the letter a.
	 */
	public static int abs__spinner_48_inner_holo=0x7f020055;
	public static int abs__spinner_48_outer_holo=0x7f020056;
	public static int abs__spinner_ab_default_holo_dark=0x7f020057;
	public static int abs__spinner_ab_default_holo_light=0x7f020058;
	public static int abs__spinner_ab_disabled_holo_dark=0x7f020059;
	public static int abs__spinner_ab_disabled_holo_light=0x7f02005a;
	public static int abs__spinner_ab_focused_holo_dark=0x7f02005b;
	public static int abs__spinner_ab_focused_holo_light=0x7f02005c;
	public static int abs__spinner_ab_holo_dark=0x7f02005d;
	public static int abs__spinner_ab_holo_light=0x7f02005e;
	public static int abs__spinner_ab_pressed_holo_dark=0x7f02005f;
	public static int abs__spinner_ab_pressed_holo_light=0x7f020060;
	public static int abs__tab_indicator_ab_holo=0x7f020061;
	public static int abs__tab_selected_focused_holo=0x7f020062;
	public static int abs__tab_selected_holo=0x7f020063;
	public static int abs__tab_selected_pressed_holo=0x7f020064;
	public static int abs__tab_unselected_pressed_holo=0x7f020065;
	public static int abs__textfield_search_default_holo_dark=0x7f020066;
	public static int abs__textfield_search_default_holo_light=0x7f020067;
	public static int abs__textfield_search_right_default_holo_dark=0x7f020068;
	public static int abs__textfield_search_right_default_holo_light=0x7f020069;
	public static int abs__textfield_search_right_selected_holo_dark=0x7f02006a;
	public static int abs__textfield_search_right_selected_holo_light=0x7f02006b;
	public static int abs__textfield_search_selected_holo_dark=0x7f02006c;
	public static int abs__textfield_search_selected_holo_light=0x7f02006d;
	public static int abs__textfield_searchview_holo_dark=0x7f02006e;
	public static int abs__textfield_searchview_holo_light=0x7f02006f;
	public static int abs__textfield_searchview_right_holo_dark=0x7f020070;
	public static int abs__textfield_searchview_right_holo_light=0x7f020071;
	public static int abs__toast_frame=0x7f020072;
	/**
	 * The ce_theme_ block has 85 entries, from 0x7f020073 through 0x7f0200c7. Every name here that
	 * carries a light or dark suffix ends in _dark, so this block has no light counterparts to
	 * pair with. A light variant added later would shift the ids of every field that sorts after
	 * it.
	 */
	public static int ce_theme_activated_background_holo_dark=0x7f020073;
	public static int ce_theme_btn_check_holo_dark=0x7f020074;
	public static int ce_theme_btn_check_off_disabled_focused_holo_dark=0x7f020075;
	public static int ce_theme_btn_check_off_disabled_holo_dark=0x7f020076;
	public static int ce_theme_btn_check_off_focused_holo_dark=0x7f020077;
	public static int ce_theme_btn_check_off_holo_dark=0x7f020078;
	public static int ce_theme_btn_check_off_pressed_holo_dark=0x7f020079;
	public static int ce_theme_btn_check_on_disabled_focused_holo_dark=0x7f02007a;
	public static int ce_theme_btn_check_on_disabled_holo_dark=0x7f02007b;
	public static int ce_theme_btn_check_on_focused_holo_dark=0x7f02007c;
	public static int ce_theme_btn_check_on_holo_dark=0x7f02007d;
	public static int ce_theme_btn_check_on_pressed_holo_dark=0x7f02007e;
	public static int ce_theme_btn_default_disabled_focused_holo_dark=0x7f02007f;
	public static int ce_theme_btn_default_disabled_holo_dark=0x7f020080;
	public static int ce_theme_btn_default_focused_holo_dark=0x7f020081;
	public static int ce_theme_btn_default_holo_dark=0x7f020082;
	public static int ce_theme_btn_default_normal_holo_dark=0x7f020083;
	public static int ce_theme_btn_default_pressed_holo_dark=0x7f020084;
	/**
	 * The radio names follow the same state pattern as the check names above. There are ten
	 * states, from off_disabled_focused to on_pressed, plus one plain name, so the radio set spans
	 * 0x7f020085 to 0x7f02008f.
	 */
	public static int ce_theme_btn_radio_holo_dark=0x7f020085;
	public static int ce_theme_btn_radio_off_disabled_focused_holo_dark=0x7f020086;
	public static int ce_theme_btn_radio_off_disabled_holo_dark=0x7f020087;
	public static int ce_theme_btn_radio_off_focused_holo_dark=0x7f020088;
	public static int ce_theme_btn_radio_off_holo_dark=0x7f020089;
	public static int ce_theme_btn_radio_off_pressed_holo_dark=0x7f02008a;
	public static int ce_theme_btn_radio_on_disabled_focused_holo_dark=0x7f02008b;
	public static int ce_theme_btn_radio_on_disabled_holo_dark=0x7f02008c;
	public static int ce_theme_btn_radio_on_focused_holo_dark=0x7f02008d;
	public static int ce_theme_btn_radio_on_holo_dark=0x7f02008e;
	public static int ce_theme_btn_radio_on_pressed_holo_dark=0x7f02008f;
	/**
	 * The toggle set uses off_normal and on_normal where the check and radio sets use a bare off
	 * or on. This keeps all eleven toggle names between 0x7f020090 and 0x7f02009a.
	 */
	public static int ce_theme_btn_toggle_holo_dark=0x7f020090;
	public static int ce_theme_btn_toggle_off_disabled_focused_holo_dark=0x7f020091;
	public static int ce_theme_btn_toggle_off_disabled_holo_dark=0x7f020092;
	public static int ce_theme_btn_toggle_off_focused_holo_dark=0x7f020093;
	public static int ce_theme_btn_toggle_off_normal_holo_dark=0x7f020094;
	public static int ce_theme_btn_toggle_off_pressed_holo_dark=0x7f020095;
	public static int ce_theme_btn_toggle_on_disabled_focused_holo_dark=0x7f020096;
	public static int ce_theme_btn_toggle_on_disabled_holo_dark=0x7f020097;
	public static int ce_theme_btn_toggle_on_focused_holo_dark=0x7f020098;
	public static int ce_theme_btn_toggle_on_normal_holo_dark=0x7f020099;
	public static int ce_theme_btn_toggle_on_pressed_holo_dark=0x7f02009a;
	public static int ce_theme_edit_text_holo_dark=0x7f02009b;
	public static int ce_theme_fastscroll_thumb_default_holo=0x7f02009c;
	public static int ce_theme_fastscroll_thumb_holo=0x7f02009d;
	public static int ce_theme_fastscroll_thumb_pressed_holo=0x7f02009e;
	public static int ce_theme_item_background_holo_dark=0x7f02009f;
	public static int ce_theme_list_activated_holo=0x7f0200a0;
	public static int ce_theme_list_focused_holo=0x7f0200a1;
	public static int ce_theme_list_longpressed_holo=0x7f0200a2;
	public static int ce_theme_list_pressed_holo_dark=0x7f0200a3;
	public static int ce_theme_list_selector_background_transition_holo_dark=0x7f0200a4;
	public static int ce_theme_list_selector_disabled_holo_dark=0x7f0200a5;
	public static int ce_theme_list_selector_holo_dark=0x7f0200a6;
	public static int ce_theme_progress_bg_holo_dark=0x7f0200a7;
	public static int ce_theme_progress_horizontal_holo_dark=0x7f0200a8;
	public static int ce_theme_progress_indeterminate_horizontal_holo_dark=0x7f0200a9;
	public static int ce_theme_progress_primary_holo_dark=0x7f0200aa;
	public static int ce_theme_progress_secondary_holo_dark=0x7f0200ab;
	/**
	 * The ids follow the numeric suffix in order, so holo n has the value 0x7f0200ab plus n. For
	 * holo5 that gives 0x7f0200b0. Name order matches numeric order here only because each suffix
	 * is a single digit.
	 */
	public static int ce_theme_progressbar_indeterminate_holo1=0x7f0200ac;
	public static int ce_theme_progressbar_indeterminate_holo2=0x7f0200ad;
	public static int ce_theme_progressbar_indeterminate_holo3=0x7f0200ae;
	public static int ce_theme_progressbar_indeterminate_holo4=0x7f0200af;
	public static int ce_theme_progressbar_indeterminate_holo5=0x7f0200b0;
	public static int ce_theme_progressbar_indeterminate_holo6=0x7f0200b1;
	public static int ce_theme_progressbar_indeterminate_holo7=0x7f0200b2;
	public static int ce_theme_progressbar_indeterminate_holo8=0x7f0200b3;
	/**
	 * The five spinner names run from 0x7f0200b4 to 0x7f0200b8, starting with background and
	 * followed by the default, disabled, focused and pressed states.
	 */
	public static int ce_theme_spinner_background_holo_dark=0x7f0200b4;
	public static int ce_theme_spinner_default_holo_dark=0x7f0200b5;
	public static int ce_theme_spinner_disabled_holo_dark=0x7f0200b6;
	public static int ce_theme_spinner_focused_holo_dark=0x7f0200b7;
	public static int ce_theme_spinner_pressed_holo_dark=0x7f0200b8;
	public static int ce_theme_tab_indicator_holo=0x7f0200b9;
	public static int ce_theme_tab_selected_focused_holo=0x7f0200ba;
	public static int ce_theme_tab_selected_holo=0x7f0200bb;
	public static int ce_theme_tab_selected_pressed_holo=0x7f0200bc;
	public static int ce_theme_tab_unselected_focused_holo=0x7f0200bd;
	public static int ce_theme_tab_unselected_holo=0x7f0200be;
	public static int ce_theme_tab_unselected_pressed_holo=0x7f0200bf;
	/**
	 * The three text select handle names, left, middle and right, take 0x7f0200c0, 0x7f0200c1 and
	 * 0x7f0200c2. Their alphabetical order happens to match left to right.
	 */
	public static int ce_theme_text_select_handle_left=0x7f0200c0;
	public static int ce_theme_text_select_handle_middle=0x7f0200c1;
	public static int ce_theme_text_select_handle_right=0x7f0200c2;
	public static int ce_theme_textfield_activated_holo_dark=0x7f0200c3;
	public static int ce_theme_textfield_default_holo_dark=0x7f0200c4;
	public static int ce_theme_textfield_disabled_focused_holo_dark=0x7f0200c5;
	public static int ce_theme_textfield_disabled_holo_dark=0x7f0200c6;
	public static int ce_theme_textfield_focused_holo_dark=0x7f0200c7;
	/**
	 * The common_signin_btn block has 24 entries: twelve icon names from 0x7f0200c8 to 0x7f0200d3,
	 * then twelve text names from 0x7f0200d4 to 0x7f0200df. Name order separates the plain dark
	 * and light forms. For example, common_signin_btn_icon_dark is 0x7f0200c8 while
	 * common_signin_btn_icon_light is 0x7f0200cf, so a light id cannot be found by adding one to
	 * its dark id.
	 */
	public static int common_signin_btn_icon_dark=0x7f0200c8;
	public static int common_signin_btn_icon_disabled_dark=0x7f0200c9;
	public static int common_signin_btn_icon_disabled_focus_dark=0x7f0200ca;
	public static int common_signin_btn_icon_disabled_focus_light=0x7f0200cb;
	public static int common_signin_btn_icon_disabled_light=0x7f0200cc;
	public static int common_signin_btn_icon_focus_dark=0x7f0200cd;
	public static int common_signin_btn_icon_focus_light=0x7f0200ce;
	public static int common_signin_btn_icon_light=0x7f0200cf;
	public static int common_signin_btn_icon_normal_dark=0x7f0200d0;
	public static int common_signin_btn_icon_normal_light=0x7f0200d1;
	public static int common_signin_btn_icon_pressed_dark=0x7f0200d2;
	public static int common_signin_btn_icon_pressed_light=0x7f0200d3;
	/**
	 * The text names repeat the icon names' state and theme layout exactly, offset by twelve. For
	 * example, common_signin_btn_text_dark at 0x7f0200d4 is common_signin_btn_icon_dark at
	 * 0x7f0200c8 plus 0xc.
	 */
	public static int common_signin_btn_text_dark=0x7f0200d4;
	public static int common_signin_btn_text_disabled_dark=0x7f0200d5;
	public static int common_signin_btn_text_disabled_focus_dark=0x7f0200d6;
	public static int common_signin_btn_text_disabled_focus_light=0x7f0200d7;
	public static int common_signin_btn_text_disabled_light=0x7f0200d8;
	public static int common_signin_btn_text_focus_dark=0x7f0200d9;
	public static int common_signin_btn_text_focus_light=0x7f0200da;
	public static int common_signin_btn_text_light=0x7f0200db;
	public static int common_signin_btn_text_normal_dark=0x7f0200dc;
	public static int common_signin_btn_text_normal_light=0x7f0200dd;
	public static int common_signin_btn_text_pressed_dark=0x7f0200de;
	public static int common_signin_btn_text_pressed_light=0x7f0200df;
	/**
	 * The ic_ block has 25 entries, from ic_action_about at 0x7f0200e0 to
	 * ic_tab_voicemail_unselected at 0x7f0200f8. Within it, the six action names take 0x7f0200e0
	 * through 0x7f0200e5.
	 */
	public static int ic_action_about=0x7f0200e0;
	public static int ic_action_done=0x7f0200e1;
	public static int ic_action_login=0x7f0200e2;
	public static int ic_action_logout=0x7f0200e3;
	public static int ic_action_refresh=0x7f0200e4;
	public static int ic_action_settings=0x7f0200e5;
	public static int ic_announcements=0x7f0200e6;
	public static int ic_community=0x7f0200e7;
	public static int ic_feedback=0x7f0200e8;
	public static int ic_history=0x7f0200e9;
	public static int ic_launcher=0x7f0200ea;
	public static int ic_menu_preferences=0x7f0200eb;
	public static int ic_menu_refresh=0x7f0200ec;
	/**
	 * The four plusone names differ only in their size word. Sorted, those words give medium,
	 * small, standard and tall, at 0x7f0200ed through 0x7f0200f0.
	 */
	public static int ic_plusone_medium_off_client=0x7f0200ed;
	public static int ic_plusone_small_off_client=0x7f0200ee;
	public static int ic_plusone_standard_off_client=0x7f0200ef;
	public static int ic_plusone_tall_off_client=0x7f0200f0;
	public static int ic_stat_gcm=0x7f0200f1;
	public static int ic_stat_notification=0x7f0200f2;
	/**
	 * Each tab icon comes as a selected and an unselected pair at adjacent ids, because selected
	 * sorts first. For example, calls is 0x7f0200f3 and 0x7f0200f4, and voicemail is 0x7f0200f7
	 * and 0x7f0200f8.
	 */
	public static int ic_tab_calls_selected=0x7f0200f3;
	public static int ic_tab_calls_unselected=0x7f0200f4;
	public static int ic_tab_features_selected=0x7f0200f5;
	public static int ic_tab_features_unselected=0x7f0200f6;
	public static int ic_tab_voicemail_selected=0x7f0200f7;
	public static int ic_tab_voicemail_unselected=0x7f0200f8;
	/**
	 * The name icon sorts after every ic_ name, because the underscore precedes the letter o. It
	 * therefore gets 0x7f0200f9, an id distinct from ic_launcher at 0x7f0200ea.
	 */
	public static int icon=0x7f0200f9;
	/**
	 * The dropdown and hardkey panel names take 0x7f0200fa and 0x7f0200fb, and both carry the same
	 * _ce_theme suffix as the names at the top of the file.
	 */
	public static int menu_dropdown_panel_ce_theme=0x7f0200fa;
	public static int menu_hardkey_panel_ce_theme=0x7f0200fb;
	/**
	 * The four spinner_ab states, default, disabled, focused and pressed, fill 0x7f0200fc through
	 * 0x7f0200ff. This is the last run before the low half of the id passes 0xff.
	 */
	public static int spinner_ab_default_ce_theme=0x7f0200fc;
	public static int spinner_ab_disabled_ce_theme=0x7f0200fd;
	public static int spinner_ab_focused_ce_theme=0x7f0200fe;
	public static int spinner_ab_pressed_ce_theme=0x7f0200ff;
	/**
	 * The six tab names are split into selected and unselected, each with plain, focused and
	 * pressed forms, at 0x7f020100 through 0x7f020105.
	 */
	public static int tab_selected_ce_theme=0x7f020100;
	public static int tab_selected_focused_ce_theme=0x7f020101;
	public static int tab_selected_pressed_ce_theme=0x7f020102;
	public static int tab_unselected_ce_theme=0x7f020103;
	public static int tab_unselected_focused_ce_theme=0x7f020104;
	/**
	 * The last field holds the largest id, 0x7f020105, which is 261 above the first. That accounts
	 * for all 262 fields with no gaps.
	 */
	public static int tab_unselected_pressed_ce_theme=0x7f020105;
}
