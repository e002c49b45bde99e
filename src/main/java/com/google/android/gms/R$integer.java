/*
 * Holds integer resource ids, which are keys read through Resources.getInteger(id), not the values
 * themselves.
 */
package com.google.android.gms;

public final class R$integer {
	public static int abs__max_action_buttons=0x7f090001;
	public static int ga_dispatchPeriod=0x7f090002;
	public static int google_play_services_version=0x7f090000;
}
