// Stand-in for the ad library's banner (com.google.android.gms.ads): a plain box in the banner's size.
// No ad service is reached. A load answers through the listener later, on the main thread:
// onAdFailedToLoad (network error) when the device has no active network, else onAdLoaded.
// A tap on the box answers onAdOpened, as opening the ad does.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

public class AdView extends TextView {
  // The ad library's error code for a failed network.
  private static final int NETWORK_ERROR = 2;
  private AdSize adSize = AdSize.BANNER;
  private AdListener adListener;

  public AdView(Context context) {
    super(context);
    setBackgroundColor(Color.LTGRAY);
    setTextColor(Color.BLACK);
    setText("Ad");
    setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (adListener != null) {
          adListener.onAdOpened();
        }
      }
    });
  }

  public void setAdSize(AdSize adSize) {
    this.adSize = adSize;
  }

  /**
   * The ID is ignored here; the library's AdView throws from loadAd unless an ad unit ID and size
   * were set first.
   */
  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    NetworkInfo network = ((ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE))
        .getActiveNetworkInfo();
    final boolean online = network != null && network.isConnected();
    new Handler(Looper.getMainLooper()).post(new Runnable() {
      @Override
      public void run() {
        if (adListener == null) {
          return;
        }
        if (online) {
          adListener.onAdLoaded();
        } else {
          adListener.onAdFailedToLoad(NETWORK_ERROR);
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
