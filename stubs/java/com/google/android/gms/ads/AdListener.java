// Stand-in for the ad library's listener (com.google.android.gms.ads): every callback does nothing.
package com.google.android.gms.ads;

public abstract class AdListener {
  public void onAdClosed() {
  }

  public void onAdFailedToLoad(int errorCode) {
  }

  public void onAdLeftApplication() {
  }

  public void onAdOpened() {
  }

  public void onAdLoaded() {
  }
}
