/*
 * Holds raw file ids, opened as byte streams through Resources.openRawResource(id).
 */
package com.google.android.gms;

public final class R$raw {
	public static int about=0x7f050000;
	public static int vonagekeystore=0x7f050001;
}
