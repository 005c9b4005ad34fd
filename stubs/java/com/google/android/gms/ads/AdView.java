// Stand-in for the ad library's banner (com.google.android.gms.ads): a plain box in the banner's size.
// No ad service is reached; a load answers onAdLoaded through the listener later, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public class AdView extends TextView {
  private AdSize adSize = AdSize.BANNER;
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
    setBackgroundColor(Color.LTGRAY);
    setTextColor(Color.BLACK);
    setText("Ad");
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (adListener != null) {
          adListener.onAdLoaded();
        }
      }
    });
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float density = getResources().getDisplayMetrics().density;
    setMeasuredDimension((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
  }
}
