/*
 * Deprecated marker type that extends NetworkExtras and declares no members of its own.
 */
package unnamed;

import com.google.android.gms.ads.mediation.NetworkExtras;

@Deprecated
public interface AdNetworkExtras extends NetworkExtras
{
}
