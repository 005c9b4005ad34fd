// Stand-in for the ad library's full-screen ad (com.google.android.gms.ads): no ad service is reached;
// a load answers as the banner stand-in's does (onAdLoaded later, on the main thread), and show()
// shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
  private final AdView loader;

  public InterstitialAd(Context context) {
    loader = new AdView(context);
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener adListener) {
    loader.setAdListener(adListener);
  }

  public void loadAd(AdRequest request) {
    loader.loadAd(request);
  }

  public void show() {
  }
}
