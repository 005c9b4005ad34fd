// Stand-in for the ad library's banner size (com.google.android.gms.ads); the ad service is not rebuilt.
package com.google.android.gms.ads;

public final class AdSize {
  /**
   * Only BANNER exists here; the ad library also defines LARGE_BANNER and more.
   */
  public static final AdSize BANNER = new AdSize(320, 50);
  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  @Override
  public boolean equals(Object other) {
    return other instanceof AdSize && ((AdSize) other).width == width && ((AdSize) other).height == height;
  }

  @Override
  public int hashCode() {
    return width * 31 + height;
  }

  @Override
  public String toString() {
    return width + "x" + height;
  }
}
