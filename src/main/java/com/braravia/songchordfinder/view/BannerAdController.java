/*
 * Shows one banner ad inside a container passed in by the caller, and hides it for the rest of the
 * day once the user opens it. loadBanner checks isAdAllowed, builds an AdView, adds it to the
 * container and attaches the shared listener. The listener slides the banner in when an ad loads
 * and removes it from layout when loading fails. When the ad is opened, the listener stores
 * today's day key through adTracker and then calls hideBanner, and isAdAllowed compares that
 * stored key with today's on later calls.
 */
package com.braravia.songchordfinder.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.braravia.songchordfinder.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.SettingsStore;

public class BannerAdController {
    Activity activity;
    ViewGroup container;

    /**
     * Keeps the day key written in onAdOpened, which isAdAllowed reads back on later calls.
     */
    SettingsStore adTracker;

    public BannerAdController(Activity activity, ViewGroup container) {
        super();
        this.activity = activity;
        this.container = container;
        adTracker = new SettingsStore(activity);
    }

    /**
     * Assigned only by loadBanner; the listener callbacks and hideBanner dereference it, so none
     * of them may run before an allowed loadBanner call.
     */
    private AdView adView;
    AdListener adListener = new AdListener() {
        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(int error) {
            super.onAdFailedToLoad(error);
            Log.i("TCV", "onFailedToReceiveAd " + error);
            // GONE rather than INVISIBLE, so a banner that failed to load takes no space in the
            // container.
            adView.setVisibility(View.GONE);
        }

        @Override
        public void onAdLeftApplication() {
            super.onAdLeftApplication();
        }

        // Remembers the day the ad was opened and hides the banner.
        @Override
        public void onAdOpened() {
            super.onAdOpened();

            Log.i("TCV", "onDismissScreen");

            // Has day resolution in the default time zone, so any two moments on the same calendar
            // day give equal keys and the block ends at the next local midnight.
            String dateKey = new SimpleDateFormat("yyyyMMdd").format(new Date());
            adTracker.setAdmobOffDate(dateKey);
            hideBanner();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            Log.i("TCV", "onReceiveAd");
            Animation slideInAnim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_up);
            // Made visible before the animation starts, so the slide-in plays on a view that is
            // actually shown.
            adView.setVisibility(View.VISIBLE);
            adView.startAnimation(slideInAnim);
        }

    };

    public void loadBanner(String adId) {
        // Each allowed call creates and adds a new AdView. The listener then acts on the newest one
        // only.
        if (isAdAllowed(activity)) {
            adView = new AdView(activity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(adId);
            container.addView(adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);
            adView.setAdListener(adListener);
        }
    }

    /**
     * False on the day that onAdOpened stored, so an opened ad keeps banners away for that day.
     */
    public boolean isAdAllowed(Activity activity) {

        return !new SimpleDateFormat("yyyyMMdd").format(new Date()).equals(adTracker.getAdmobOffDate());

    }

    public void hideBanner() {
        Animation slideOutAnim = AnimationUtils.loadAnimation(activity,
                R.anim.slide_out_down);
        slideOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hidden only when the slide-out ends, so the animation is seen before the banner
                // leaves the layout.
                adView.setVisibility(View.GONE);
            }
        });

        adView.startAnimation(slideOutAnim);
    }


}
