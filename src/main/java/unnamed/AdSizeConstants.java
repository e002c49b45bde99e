/*
 * Deprecated set of fixed ad sizes, each wrapping an AdSize built from a width and a height.
 * Equality, hashing and text form all pass through to the wrapped AdSize. Two constants therefore
 * compare equal whenever their AdSize objects do.
 */
package unnamed;

import com.google.android.gms.ads.AdSize;

@Deprecated
public final class AdSizeConstants
{
  public static final AdSizeConstants SMART_BANNER = new AdSizeConstants(-1, -2, "mb");

  public static final AdSizeConstants BANNER = new AdSizeConstants(320, 50, "mb");

  public static final AdSizeConstants MEDIUM_RECTANGLE = new AdSizeConstants(300, 250, "as");

  public static final AdSizeConstants FULL_BANNER = new AdSizeConstants(468, 60, "as");

  public static final AdSizeConstants LEADERBOARD = new AdSizeConstants(728, 90, "as");

  public static final AdSizeConstants WIDE_SKYSCRAPER = new AdSizeConstants(160, 600, "as");
  private final AdSize adSize;

  private AdSizeConstants(int width, int height, String type)
  {
    this(new AdSize(width, height));
  }

	public AdSizeConstants(AdSize adSize) {
		this.adSize = adSize;
	}

	@Override
  public boolean equals(Object obj) {
    // Anything that is not an AdSizeConstants, including null, is unequal because instanceof is
    // false for null.
    if (!(obj instanceof AdSizeConstants)) {
      return false;
    }
    AdSizeConstants other = (AdSizeConstants)obj;
    return this.adSize.equals(other.adSize);
  }

  @Override
public int hashCode() {
	return this.adSize.hashCode();
}

@Override
public String toString() {
	return this.adSize.toString();
}
}
