/*
 * Deprecated interstitial adapter contract: loadInterstitialAd requests an ad with parameters and
 * extras, and showInterstitialAd displays it.
 */
package unnamed;

import android.app.Activity;

@Deprecated
public interface InterstitialMediationAdapter extends MediationAdapter
{
  void loadInterstitialAd(InterstitialAdListener listener, Activity activity, ServerParameters serverParameters, MediationRequest mediationRequest, AdNetworkExtras extras);

  void showInterstitialAd();
}
