/*
 * Maps each identifier name to an int resource id, so code can find views with findViewById or
 * compare a view's getId() or a MenuItem's getItemId() against these fields. Every value shares
 * the 0x7f08 upper half, which marks one resource type in the app's own package, and the lower
 * half tells entries apart. The fields are static but not final, so they are not compile-time
 * constants: they cannot be switch case labels, and any assignment to one changes it for every
 * reader.
 */
package com.google.android.gms;

/**
 * Holds only static int fields and no methods, so nothing is constructed and each lookup reads a
 * field such as R$id.loginbutton directly.
 */
public final class R$id {
	public static int View01=0x7f080055;
	public static int aboutaction=0x7f080015;
	public static int aboutactiondescription=0x7f080016;
	public static int aboutactionicon=0x7f080014;
	public static int aboutdonebutton=0x7f08003a;
	public static int aboutview=0x7f080039;
	/**
	 * Entries are sorted by name, but their values are not in that order: abs__action_bar is
	 * 0x7f080027 while the later-named abs__action_bar_subtitle is 0x7f080018.
	 */
	public static int abs__action_bar=0x7f080027;
	public static int abs__action_bar_container=0x7f080026;
	public static int abs__action_bar_subtitle=0x7f080018;
	public static int abs__action_bar_title=0x7f080017;
	public static int abs__action_context_bar=0x7f080028;
	public static int abs__action_menu_divider=0x7f080010;
	public static int abs__action_menu_presenter=0x7f080011;
	/**
	 * The same name exists in R$layout as 0x7f030008, a different value. Both are plain ints, so
	 * passing this id where a layout id is expected still compiles but refers to the wrong
	 * resource type.
	 */
	public static int abs__action_mode_bar=0x7f08002c;
	public static int abs__action_mode_bar_stub=0x7f08002b;
	public static int abs__action_mode_close_button=0x7f08001b;
	public static int abs__activity_chooser_view_content=0x7f08001c;
	public static int abs__checkbox=0x7f080023;
	public static int abs__content=0x7f080029;
	public static int abs__default_activity_button=0x7f08001f;
	public static int abs__expand_activities_button=0x7f08001d;
	public static int abs__home=0x7f08000e;
	public static int abs__icon=0x7f080021;
	public static int abs__image=0x7f08001e;
	public static int abs__imageButton=0x7f080019;
	public static int abs__list_item=0x7f080020;
	public static int abs__progress_circular=0x7f080012;
	public static int abs__progress_horizontal=0x7f080013;
	public static int abs__radio=0x7f080024;
	public static int abs__search_badge=0x7f08002f;
	public static int abs__search_bar=0x7f08002e;
	public static int abs__search_button=0x7f080030;
	public static int abs__search_close_btn=0x7f080035;
	public static int abs__search_edit_frame=0x7f080031;
	public static int abs__search_go_btn=0x7f080037;
	public static int abs__search_mag_icon=0x7f080032;
	public static int abs__search_plate=0x7f080033;
	public static int abs__search_src_text=0x7f080034;
	public static int abs__search_voice_btn=0x7f080038;
	public static int abs__shortcut=0x7f080025;
	public static int abs__split_action_bar=0x7f08002a;
	public static int abs__submit_area=0x7f080036;
	public static int abs__textButton=0x7f08001a;
	public static int abs__title=0x7f080022;
	public static int abs__up=0x7f08000f;
	public static int accountnumbertxtview=0x7f08006f;
	public static int adView=0x7f080045;
	public static int callcontactsbtn=0x7f08004a;
	/**
	 * Ids ending in _fragment can go to FragmentManager.findFragmentById as well as findViewById,
	 * since both take the same int.
	 */
	public static int callforward_fragment=0x7f08003b;
	public static int callfwd=0x7f08003c;
	public static int callfwdcontactsbtn=0x7f080044;
	public static int callnumber_fragment=0x7f080046;
	public static int callnumberbtn=0x7f080049;
	public static int callusingextn=0x7f080047;
	public static int callusingextnnumber=0x7f080048;
	public static int cancelbutton=0x7f080053;
	public static int cancelpinbtn=0x7f08006c;
	public static int captchaentry=0x7f080042;
	public static int captchaimage=0x7f080041;
	public static int cfhelp=0x7f08003e;
	public static int cfnumber=0x7f08003d;
	/**
	 * The dashboard_ entries and the two *_refresh entries hold the highest values here,
	 * 0x7f08008e through 0x7f080093. Because the fields are non-final, code that matches a clicked
	 * item against them must use an if/else chain rather than a switch.
	 */
	public static int dashboard_about=0x7f080091;
	public static int dashboard_login=0x7f08008f;
	public static int dashboard_logout=0x7f080090;
	public static int dashboard_settings=0x7f08008e;
	public static int disableHome=0x7f08000d;
	public static int disablecf=0x7f08003f;
	public static int disablenanckbx=0x7f08005a;
	public static int edit_query=0x7f08002d;
	public static int extnheading=0x7f080061;
	public static int extnhelp=0x7f080062;
	public static int feedbacktext=0x7f080089;
	public static int feedbacktypespinner=0x7f080088;
	public static int fetchimagesbtn=0x7f080040;
	public static int forwardtotxtview=0x7f080073;
	public static int homeAsUp=0x7f08000a;
	public static int hybrid=0x7f080004;
	public static int listMode=0x7f080006;
	public static int logcatview=0x7f08008b;
	public static int login_fragment=0x7f08004d;
	/**
	 * findViewById returns null when the current view tree has no view with this id. A lookup from
	 * the wrong screen therefore fails at the first use of the result, not at the lookup itself.
	 */
	public static int loginbutton=0x7f080052;
	public static int minutesusedtxtview=0x7f080071;
	public static int nactionbtn=0x7f08005f;
	public static int nan_fragment=0x7f080057;
	public static int nancontactsbtn=0x7f08005c;
	public static int nanhelp=0x7f080058;
	public static int nantxtview=0x7f080074;
	public static int ncancelbtn=0x7f08005e;
	public static int newextensionnumber=0x7f080063;
	public static int newpin=0x7f080069;
	public static int newpinsummary=0x7f080068;
	public static int newpintxtview=0x7f080067;
	public static int nmessage=0x7f08005d;
	/**
	 * The fourteen lowest values, 0x7f080000 to 0x7f08000d, belong to none, normal, satellite,
	 * terrain, hybrid, wrap_content, listMode, tabMode, useLogo, showHome, homeAsUp, showTitle,
	 * showCustom and disableHome. They share this id type with view ids, so a bare number cannot
	 * show which kind of entry it names.
	 */
	public static int none=0x7f080000;
	public static int normal=0x7f080001;
	public static int pane1_fragment=0x7f080054;
	public static int pane2_fragment=0x7f080056;
	public static int passwordedittext=0x7f080051;
	public static int passwordlabel=0x7f080050;
	public static int phonenumbertxtview=0x7f080070;
	public static int refreshlog=0x7f08008d;
	public static int regextn_fragment=0x7f080060;
	public static int registeredextensionstxtview=0x7f080072;
	public static int registerextnbtn=0x7f080064;
	public static int registerextncontactsbtn=0x7f080065;
	public static int resetpin=0x7f08006a;
	public static int row_heading=0x7f08004b;
	public static int row_summary=0x7f08004c;
	public static int satellite=0x7f080002;
	public static int save_pin_fragment=0x7f080066;
	public static int savepinbtn=0x7f08006b;
	public static int sendfeedback=0x7f08008a;
	public static int sendreport=0x7f08008c;
	public static int setcallfwdbtn=0x7f080043;
	public static int setnanbtn=0x7f08005b;
	public static int setnannumber=0x7f080059;
	public static int showCustom=0x7f08000c;
	public static int showHome=0x7f080009;
	public static int showTitle=0x7f08000b;
	/**
	 * References must match this spelling exactly, or they will not compile against this class.
	 */
	public static int snapahots_fragment=0x7f08007d;
	public static int snapshotdetails1=0x7f080076;
	public static int snapshotdetails2=0x7f08007a;
	public static int snapshotid=0x7f080077;
	public static int snapshotminutes=0x7f080078;
	public static int snapshots_refresh=0x7f080092;
	public static int snapshotsstatus=0x7f08007e;
	public static int snapshottimestamp=0x7f08007b;
	public static int snapshotusername=0x7f080079;
	public static int snapshotvoicemails=0x7f08007c;
	public static int tabMode=0x7f080007;
	public static int terrain=0x7f080003;
	public static int timestamptxtview=0x7f08006d;
	public static int useLogo=0x7f080008;
	public static int usernameedittext=0x7f08004f;
	public static int usernamelabel=0x7f08004e;
	public static int usernametxtview=0x7f08006e;
	public static int voicemail_fragment=0x7f08007f;
	/**
	 * At 0x7f080093 this is the largest id here. Refer to the field rather than copying the
	 * literal, so only one place holds the value.
	 */
	public static int voicemail_refresh=0x7f080093;
	public static int voicemaildetails1=0x7f080081;
	public static int voicemaildetails2=0x7f080085;
	public static int voicemailfrom=0x7f080082;
	public static int voicemaillength=0x7f080087;
	public static int voicemailmsgid=0x7f080084;
	public static int voicemailplay=0x7f080086;
	public static int voicemailstatus=0x7f080080;
	public static int voicemailtxtview=0x7f080075;
	public static int voicemailwhen=0x7f080083;
	public static int wrap_content=0x7f080005;
}
