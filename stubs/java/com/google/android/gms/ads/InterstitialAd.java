// Stand-in for the ad library's full-screen ad (com.google.android.gms.ads): no ad service is reached;
// a load answers as the banner stand-in's does (later, on the main thread; failed when offline), and
// show() puts up a plain full-screen box marked "Ad" that closes on a tap.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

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

  /**
   * Calls no listener, unlike the library's interstitial, which reports onAdOpened when shown and
   * onAdClosed when closed.
   */
  public void show() {
    final Dialog dialog = new Dialog(loader.getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    TextView box = new TextView(loader.getContext());
    box.setBackgroundColor(Color.LTGRAY);
    box.setTextColor(Color.BLACK);
    box.setGravity(Gravity.CENTER);
    box.setText("Ad");
    box.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    dialog.setContentView(box);
    dialog.show();
  }
}
