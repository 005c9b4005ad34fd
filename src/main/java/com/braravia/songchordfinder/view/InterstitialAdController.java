/*
 * Loads a full-screen ad on only some calls and shows it the moment it has loaded. loadAd first
 * asks shouldShowAd for a random go-ahead. It then creates a fresh InterstitialAd, attaches the
 * shared listener and requests an ad, and onAdLoaded calls show on the current instance.
 */
package com.braravia.songchordfinder.view;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdController {
    private Activity activity;


    /**
     * Replaced by each allowed loadAd call, so onAdLoaded shows whichever instance was created
     * last.
     */
    private InterstitialAd interstitialAd;

    AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int error) {
            super.onAdFailedToLoad(error);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        // Shows the interstitial as soon as it has loaded.
        @Override
        public void onAdLoaded() {
            interstitialAd.show();
        }

    };

    public InterstitialAdController(Activity activity) {
        super();
        this.activity = activity;
    }

    public void loadAd() {
        if (shouldShowAd()) {
            interstitialAd = new InterstitialAd(activity);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            interstitialAd.setAdListener(adListener);

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            interstitialAd.loadAd(adRequest);

            interstitialAd.setAdListener(adListener);

        }
    }

    // Lets the ad through for roughly a quarter of the calls.
    private boolean shouldShowAd() {

        // Math.random is in [0, 1), so after the cast truncates, the value is an int from 0 to 99.
        int randomValue = (int) (Math.random() * 100);
        Log.i("TCV", "random value " + randomValue);
        // Only 52 through 78 pass, which is 27 of the 100 equally likely values, so 27 percent of
        // calls.
        return randomValue > 51 && randomValue < 79;

    }
}
