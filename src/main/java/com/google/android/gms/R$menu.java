/*
 * Holds menu resource ids that MenuInflater.inflate uses to build options menus.
 */
package com.google.android.gms;

public final class R$menu {
	public static int ce_dashboard_options=0x7f0e0000;
	public static int ce_snapshots_options=0x7f0e0001;
	public static int ce_voicemail_options=0x7f0e0002;
}
