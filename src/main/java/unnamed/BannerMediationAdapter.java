/*
 * Deprecated banner adapter contract: loadBannerAd requests an ad with a size and extras, and
 * getBannerView supplies its view.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

@Deprecated
public interface BannerMediationAdapter extends MediationAdapter
{
  void loadBannerAd(BannerAdListener listener, Activity activity, ServerParameters serverParameters, AdSizeConstants adSize, MediationRequest mediationRequest, AdNetworkExtras extras);

  View getBannerView();
}
