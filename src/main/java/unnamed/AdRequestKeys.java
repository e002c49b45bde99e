package unnamed;

import com.google.android.gms.ads.AdRequest;

@Deprecated
public final class AdRequestKeys
{
  /**
   * The emulator's test device id.
   */
  public static final String TEST_EMULATOR = AdRequest.DEVICE_ID_EMULATOR;

  private AdRequestKeys()
  {
  }
}
