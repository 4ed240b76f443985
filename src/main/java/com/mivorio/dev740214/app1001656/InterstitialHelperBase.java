/*
 * Base for interstitial ad helpers that run a caller's action around an ad. showWhenReady stores
 * the action and uses getState, one of the ActionTiming values, to decide when to run it: before
 * show, after show, or later from finishLoad or finishFailure. If show returns false, the action
 * runs right away whatever the timing. runPendingAction clears the action after running it, so a
 * later trigger finds nothing to run. Each of these paths calls AdHelper.onInterstitialFinished.
 * Static fields hold audio state and a local broadcast receiver that all helpers share.
 */
package com.mivorio.dev740214.app1001656;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

/**
 * Base class for interstitial ad helpers
 */
abstract public class InterstitialHelperBase {

    static Context appContext = null;
    static AudioItem currentAudio;
    static boolean audioPaused;
    static LocalBroadcastManager localBroadcastManager;
    static AudioServiceReceiver audioReceiver;
    boolean adEnabled = true;
    private Runnable pendingAction;

    public final boolean showWhenReady(Runnable action) {
        pendingAction = action;
        // With BEFORE_SHOW the action runs before the ad, so the later checks find it already
        // cleared.
        if (getState() == ActionTiming.BEFORE_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        boolean shown = show();
        // A failed show runs the action now, so the caller is not left waiting; with AFTER_SHOW it
        // runs as soon as show returns.
        if (!shown || getState() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialFinished();
        }
        return shown;
    }

    // Tells when the pending action runs, as one of the ActionTiming values
    protected abstract int getState();

    protected abstract boolean isEnabled();

    protected abstract boolean shouldShow(Activity sourceActivity);

    protected void onReset() {
    }

    protected abstract boolean show();

    protected abstract void load();

    protected final void finishLoad() {
        // finishLoad runs the action for both ON_FINISH timings, while finishFailure runs it only
        // for ON_FINISH_OR_FAILURE.
        if (getState() == ActionTiming.ON_FINISH || getState() == ActionTiming.ON_FINISH_OR_FAILURE) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    protected abstract boolean isLoading();

    protected final void finishFailure() {
        if (getState() == ActionTiming.ON_FINISH_OR_FAILURE) {
            runPendingAction();
        }
        AdHelper.onInterstitialFinished();
    }

    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // it is logged, and the field is cleared either way.
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException ex) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + ex.getMessage());
                ex.printStackTrace();
            }
            audioReceiver = null;
        }
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if ("".equals(intent.getAction())) {
                    String stateString = intent.getStringExtra("");
                    // valueOf throws if the extra does not name a State constant.
                    AudioPlayback.State newState = AudioPlayback.State.valueOf(stateString);
                    switch (newState) {
                        case Playing:
                        case Stopped:
                        case Preparing:
                            break;
                        case Paused:
                            // Only a Paused state with audioPaused set stores the intent's
                            // parcelable extra as currentAudio and clears the flag; other states
                            // do nothing.
                            if (audioPaused) {
                                currentAudio = intent.getParcelableExtra("");
                                audioPaused = false;
                            }
                            return;
                    }
                }
            }
        }
    }
}
