/*
 * Maps each layout name to an int resource id in the 0x7f03 group. An Activity passes the id to
 * setContentView, and fragments and adapters pass it to LayoutInflater.inflate to build a view
 * tree. Ids of views inside that tree come from R$id, not from here. Both are plain ints, so
 * mixing them compiles but loads the wrong resource.
 */
package com.google.android.gms;

public final class R$layout {
	/**
	 * about also names a raw resource (0x7f050000) and a string (0x7f060077). Each class gives the
	 * same name its own value, so the class used decides which resource is loaded.
	 */
	public static int about=0x7f030000;
	public static int aboutrow=0x7f030001;
	public static int abs__action_bar_home=0x7f030002;
	public static int abs__action_bar_tab=0x7f030003;
	public static int abs__action_bar_tab_bar_view=0x7f030004;
	public static int abs__action_bar_title_item=0x7f030005;
	public static int abs__action_menu_item_layout=0x7f030006;
	public static int abs__action_menu_layout=0x7f030007;
	public static int abs__action_mode_bar=0x7f030008;
	public static int abs__action_mode_close_item=0x7f030009;
	public static int abs__activity_chooser_view=0x7f03000a;
	public static int abs__activity_chooser_view_list_item=0x7f03000b;
	public static int abs__list_menu_item_checkbox=0x7f03000c;
	public static int abs__list_menu_item_icon=0x7f03000d;
	public static int abs__list_menu_item_radio=0x7f03000e;
	public static int abs__popup_menu_item_layout=0x7f03000f;
	public static int abs__screen_action_bar=0x7f030010;
	public static int abs__screen_action_bar_overlay=0x7f030011;
	public static int abs__screen_simple=0x7f030012;
	public static int abs__screen_simple_overlay_action_mode=0x7f030013;
	public static int abs__search_dropdown_item_icons_2line=0x7f030014;
	public static int abs__search_view=0x7f030015;
	public static int abs__simple_dropdown_hint=0x7f030016;
	/**
	 * The ce_ activity and fragment layouts sit in adjacent values, for example ce_login_activity
	 * 0x7f03001f and ce_login_fragment 0x7f030020, and each is inflated by its own id.
	 */
	public static int ce_about_activity=0x7f030017;
	public static int ce_bwsaver_activity=0x7f030018;
	public static int ce_callforward_activity=0x7f030019;
	public static int ce_callforward_fragment=0x7f03001a;
	public static int ce_callnumber_activity=0x7f03001b;
	public static int ce_callnumber_fragment=0x7f03001c;
	public static int ce_dashboard=0x7f03001d;
	public static int ce_dashboard_row_item=0x7f03001e;
	public static int ce_login_activity=0x7f03001f;
	public static int ce_login_fragment=0x7f030020;
	public static int ce_main=0x7f030021;
	public static int ce_nan_activity=0x7f030022;
	public static int ce_nan_fragment=0x7f030023;
	public static int ce_notification_activity=0x7f030024;
	public static int ce_regextn_activity=0x7f030025;
	public static int ce_regextn_fragment=0x7f030026;
	public static int ce_savepin_activity=0x7f030027;
	public static int ce_savepin_fragment=0x7f030028;
	public static int ce_snapshot_activity=0x7f030029;
	public static int ce_snapshot_fragment=0x7f03002a;
	public static int ce_snapshot_row=0x7f03002b;
	public static int ce_snapshots_activity=0x7f03002c;
	public static int ce_snapshots_fragment=0x7f03002d;
	public static int ce_theme_tab_indicator_holo=0x7f03002e;
	public static int ce_voicemail_activity=0x7f03002f;
	public static int ce_voicemail_fragment=0x7f030030;
	public static int ce_voicemail_item=0x7f030031;
	public static int custom_spinner_row2=0x7f030032;
	public static int feedback=0x7f030033;
	public static int help=0x7f030034;
	public static int main=0x7f030035;
	public static int sherlock_spinner_dropdown_item=0x7f030036;
	public static int sherlock_spinner_item=0x7f030037;
	/**
	 * Unlike R$id, names and values ascend together here, from about at 0x7f030000 to troubleshoot
	 * at 0x7f030038, one value per entry across 57 layouts.
	 */
	public static int troubleshoot=0x7f030038;
}
