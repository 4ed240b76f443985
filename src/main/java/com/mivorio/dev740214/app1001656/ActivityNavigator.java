/*
 * Every activity start in the app goes through the interstitial ad helper: the start is wrapped in
 * a Runnable, and AdHelper.showInterstitial decides when that Runnable runs.
 */
package com.mivorio.dev740214.app1001656;

import android.app.Activity;
import android.content.Intent;

public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    /**
     * Starts the activity once the interstitial ad lets it.
     */
    public static void startActivity(final Activity activity, final Intent intent) {
        AdHelper.showInterstitial(new Runnable() {
            @Override
            public void run() {
                // activity and intent are declared final so that this anonymous Runnable can
                // capture them.
                activity.startActivity(intent);
            }
        });
    }
}
