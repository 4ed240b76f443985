package com.mivorio.dev740214.app1001656;

import android.app.Activity;

/**
 * Ad stand-in: an interstitial that never shows an ad, so its pending action runs at once.
 */
final class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected int getState() {
        return ActionTiming.AFTER_SHOW;
    }

    @Override
    protected boolean isEnabled() {
        return false;
    }

    @Override
    protected boolean shouldShow(Activity sourceActivity) {
        return false;
    }

    @Override
    protected boolean show() {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected boolean isLoading() {
        return false;
    }
}
