package unnamed;

import com.google.android.gms.ads.AdRequest;

@Deprecated
public final class AdRequestKeys
{
  /**
   * Exposes the AdRequest value under a named constant.
   */
  public static final String SOURCE_KEY = AdRequest.a;

  private AdRequestKeys()
  {
  }
}
