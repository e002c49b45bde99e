/*
 * Maps each string name to an int id in the 0x7f06 group. Code gets the text with
 * Context.getString(id) or hands the id to a view or dialog that accepts a string resource. A
 * field is only a key: printing about shows 2131099767, which is 0x7f060077, not text. Values are
 * unique but not in name order, since about_activity is 0x7f060034.
 */
package com.google.android.gms;

/**
 * Holds only static int fields, and the class is final, so it cannot be subclassed to add entries.
 */
public final class R$string {
	public static int about=0x7f060077;
	public static int about_activity=0x7f060034;
	public static int abs__action_bar_home_description=0x7f06001c;
	public static int abs__action_bar_up_description=0x7f06001d;
	public static int abs__action_menu_overflow_description=0x7f06001e;
	public static int abs__action_mode_done=0x7f06001f;
	public static int abs__activity_chooser_view_see_all=0x7f060020;
	public static int abs__activitychooserview_choose_application=0x7f060021;
	public static int abs__searchview_description_clear=0x7f060026;
	public static int abs__searchview_description_query=0x7f060025;
	public static int abs__searchview_description_search=0x7f060024;
	public static int abs__searchview_description_submit=0x7f060027;
	public static int abs__searchview_description_voice=0x7f060028;
	public static int abs__shareactionprovider_share_with=0x7f060022;
	public static int abs__shareactionprovider_share_with_application=0x7f060023;
	public static int accountnumber=0x7f060055;
	/**
	 * The tracking id is kept as a string resource, so it is read at runtime with getString rather
	 * than written as a literal.
	 */
	public static int analytics_id=0x7f06007a;
	public static int app_name=0x7f060029;
	public static int auth_client_needs_enabling_title=0x7f060016;
	public static int auth_client_needs_installation_title=0x7f060017;
	public static int auth_client_needs_update_title=0x7f060018;
	public static int auth_client_play_services_err_notification_msg=0x7f060019;
	public static int auth_client_requested_by_msg=0x7f06001a;
	public static int auth_client_using_bad_version_title=0x7f060015;
	/**
	 * Settings text comes as a title with enabled and disabled summaries, so a caller choosing a
	 * summary from an on or off state needs both summary ids.
	 */
	public static int autointlcalls=0x7f06005c;
	public static int autointlcallsdisabled=0x7f06005e;
	public static int autointlcallsenabled=0x7f06005d;
	public static int bwsaver_activity=0x7f060030;
	public static int callforward_activity=0x7f06002e;
	public static int callforward_unavailable=0x7f06003d;
	public static int callfwdcontacts=0x7f06003b;
	public static int callnumber_activity=0x7f06002c;
	public static int callusingextn=0x7f06003e;
	public static int canceltxt=0x7f060042;
	public static int choosecfnumber=0x7f060037;
	public static int chooseextension=0x7f06004b;
	public static int choosenumber=0x7f060040;
	public static int com_crashlytics_android_build_id=0x7f060000;
	/**
	 * The common_google_play_services_ entries span 0x7f060001 to 0x7f060012, the low end of the
	 * group. The install text has separate phone and tablet ids, so the caller picks the one that
	 * fits the device.
	 */
	public static int common_google_play_services_enable_button=0x7f060007;
	public static int common_google_play_services_enable_text=0x7f060006;
	public static int common_google_play_services_enable_title=0x7f060005;
	public static int common_google_play_services_install_button=0x7f060004;
	public static int common_google_play_services_install_text_phone=0x7f060002;
	public static int common_google_play_services_install_text_tablet=0x7f060003;
	public static int common_google_play_services_install_title=0x7f060001;
	public static int common_google_play_services_invalid_account_text=0x7f06000d;
	public static int common_google_play_services_invalid_account_title=0x7f06000c;
	public static int common_google_play_services_network_error_text=0x7f06000b;
	public static int common_google_play_services_network_error_title=0x7f06000a;
	public static int common_google_play_services_unknown_issue=0x7f06000e;
	public static int common_google_play_services_unsupported_date_text=0x7f060011;
	public static int common_google_play_services_unsupported_text=0x7f060010;
	public static int common_google_play_services_unsupported_title=0x7f06000f;
	public static int common_google_play_services_update_button=0x7f060012;
	public static int common_google_play_services_update_text=0x7f060009;
	public static int common_google_play_services_update_title=0x7f060008;
	public static int common_signin_button_text=0x7f060013;
	public static int common_signin_button_text_long=0x7f060014;
	public static int contactsbtntxt=0x7f06003f;
	public static int custom_ssl_keystore_password=0x7f060079;
	public static int dashboard_refresh_menu=0x7f060073;
	public static int dashboard_settings_menu=0x7f060074;
	public static int deletecreds=0x7f06006b;
	public static int deletecredssummary=0x7f06006c;
	public static int deletedownloadedvoicemails=0x7f06006d;
	public static int deletedownloadedvoicemailssummary=0x7f06006e;
	public static int deletesnapshots=0x7f060071;
	public static int deletesnapshotssummary=0x7f060072;
	public static int deletevoicemails=0x7f06006f;
	public static int deletevoicemailssummary=0x7f060070;
	public static int disablecf=0x7f060038;
	public static int disablenan=0x7f060047;
	public static int done=0x7f060078;
	public static int enterpin=0x7f06004c;
	public static int extnheading=0x7f060048;
	public static int extnhelp=0x7f06004a;
	public static int features_activity=0x7f06002f;
	public static int fetchcaptchaimages=0x7f060039;
	public static int forwardto=0x7f060059;
	public static int ga_trackingId=0x7f06002a;
	public static int gcmsetting=0x7f06005f;
	public static int gcmsettingdisabled=0x7f060061;
	public static int gcmsettingenabled=0x7f060060;
	public static int initialcfhelp=0x7f06003c;
	public static int location_client_powered_by_google=0x7f06001b;
	public static int login_activity=0x7f06002b;
	public static int logintxt=0x7f060041;
	public static int logout=0x7f060076;
	public static int minutesused=0x7f060057;
	public static int nan=0x7f06005a;
	public static int nan_activity=0x7f060032;
	public static int nancontacts=0x7f060046;
	public static int notification_activity=0x7f060036;
	public static int passwordlabel=0x7f060044;
	public static int phonenumber=0x7f060056;
	public static int refresh=0x7f060075;
	public static int registeredextensions=0x7f060058;
	public static int registerextension_activity=0x7f060033;
	public static int resetpinbtntxt=0x7f06004e;
	public static int savepinbtntxt=0x7f06004f;
	public static int savepinsummary=0x7f060050;
	public static int setcallfwd=0x7f06003a;
	public static int setextension=0x7f060049;
	public static int setnan=0x7f060045;
	public static int settings_activity=0x7f060031;
	public static int snapshotstitle=0x7f060051;
	public static int snapshotviewertitle=0x7f060052;
	public static int timestamp=0x7f060053;
	public static int updatepintitle=0x7f06004d;
	public static int username=0x7f060054;
	public static int usernamelabel=0x7f060043;
	/**
	 * The v_ entries repeat the title, enabled, disabled pattern three times in consecutive
	 * values, 0x7f060062 through 0x7f06006a, with that order kept inside each triple.
	 */
	public static int v_callerid_disabled=0x7f060067;
	public static int v_callerid_enabled=0x7f060066;
	public static int v_callerid_title=0x7f060065;
	public static int v_dnd_disabled=0x7f06006a;
	public static int v_dnd_enabled=0x7f060069;
	public static int v_dnd_title=0x7f060068;
	public static int v_intlcalls_disabled=0x7f060064;
	public static int v_intlcalls_enabled=0x7f060063;
	public static int v_intlcalls_title=0x7f060062;
	/**
	 * versionCode is a string resource, so getString returns text. Turning it into a number needs
	 * Integer.parseInt, which throws NumberFormatException if the text is not a decimal integer.
	 */
	public static int versionCode=0x7f06007c;
	public static int versionName=0x7f06007b;
	public static int version_activity=0x7f060035;
	public static int voicemail=0x7f06005b;
	/**
	 * The twelve *_activity titles fill one unbroken run from 0x7f06002b to 0x7f060036, even
	 * though sorting by name scatters them through the class.
	 */
	public static int voicemail_activity=0x7f06002d;
}
