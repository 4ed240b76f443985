package com.mivorio.dev740214.app1001656;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Ad stand-in: the ad network is not part of this build, so no ad is loaded or shown, and an
 * action waiting on an interstitial runs at once.
 */
public final class AdHelper {

    private AdHelper() {
    }

    public static void setupAds(Activity activity, LinearLayout adLayout) {
    }

    public static void showContentAd(Activity activity, LinearLayout adLayout) {
    }

    public static void loadBanner(Activity activity, LinearLayout adLayout, AdConfig.BannerType type) {
    }

    public static void loadAds() {
    }

    public static void onInterstitialFinished() {
    }

    /** Runs the action through an interstitial that never shows an ad. */
    public static void showInterstitial(Runnable action) {
        new InterstitialHelper().showWhenReady(action);
    }
}
