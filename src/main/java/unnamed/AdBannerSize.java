/*
 * Wraps a Google Mobile Ads AdSize in a small value type with fixed presets for common banner
 * dimensions. Each preset builds an AdSize from its width and height. Width, height, equality,
 * hashing and text all come straight from that wrapped size, so two instances are interchangeable
 * whenever their AdSize values are equal.
 */
package unnamed;

import com.google.android.gms.ads.AdSize;

@Deprecated
public final class AdBannerSize {
  private final AdSize adSize;
  public static final AdBannerSize FLUID = new AdBannerSize(-3, -4, "mb");
  public static final AdBannerSize BANNER = new AdBannerSize(320, 50, "mb");
  public static final AdBannerSize MEDIUM_RECTANGLE = new AdBannerSize(300, 250, "as");
  public static final AdBannerSize FULL_BANNER = new AdBannerSize(468, 60, "as");
  public static final AdBannerSize LEADERBOARD = new AdBannerSize(728, 90, "as");
  public static final AdBannerSize WIDE_SKYSCRAPER = new AdBannerSize(160, 600, "as");

  private AdBannerSize(int width, int height, String unusedAdSizeName) {
    this(new AdSize(width, height));
  }

  public AdBannerSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public final int getWidth() {
    return this.adSize.getWidth();
  }

  public final int getHeight() {
    return this.adSize.getHeight();
  }

  /**
   * Only another AdBannerSize can be equal; an AdSize passed in directly gives false even when its
   * dimensions match.
   */
  @Override
  public final boolean equals(Object object) {
    if(!(object instanceof AdBannerSize)) {
      return false;
    } else {
      AdBannerSize otherSize = (AdBannerSize)object;
      return this.adSize.equals(otherSize.adSize);
    }
  }

  @Override
  public final int hashCode() {
    return this.adSize.hashCode();
  }

  @Override
  public final String toString() {
    return this.adSize.toString();
  }
}
