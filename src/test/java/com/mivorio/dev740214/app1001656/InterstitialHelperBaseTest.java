/*
 * Tests the pending-action timing of InterstitialHelperBase through a fixed subclass, and the
 * static audio receiver. Interstitial takes an action timing as its state, always counts as
 * enabled and wanting to show, and logs each show and the action passed to showWhenReady into one
 * shared list. runs compares the order of that log for each timing. The audio test sets the base
 * class's static fields by hand and sends the receiver intents with an empty action and extra key.
 */
package com.mivorio.dev740214.app1001656;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /**
     * Both show and the pending action write to this one list, so its order is the order they ran
     * in.
     */
    private final List<String> log = new ArrayList<>();

    private final class Interstitial extends InterstitialHelperBase {
        private final int state;
        private final boolean shows;

        Interstitial(int state, boolean shows) {
            this.state = state;
            this.shows = shows;
        }

        Interstitial start() {
            showWhenReady(() -> log.add("action"));
            return this;
        }

        @Override protected int getState() { return state; }
        @Override protected boolean isEnabled() { return true; }
        @Override protected boolean shouldShow(Activity sourceActivity) { return true; }
        /**
         * shows is what show reports. The cases below expect the action to run at once whenever
         * show reports false.
         */
        @Override protected boolean show() { log.add("show"); return shows; }
        @Override protected void load() { }
        @Override protected boolean isLoading() { return false; }
    }

    private String runs(int state, boolean shows) {
        log.clear();
        new Interstitial(state, shows).start();
        return log.toString();
    }

    @Test
    public void pendingActionRunsAtItsTimingAndAtMostOnce() {
        // BEFORE_SHOW runs the action first whatever show returns. AFTER_SHOW runs it after a
        // successful show, and ON_FINISH runs it right after a failed one.
        assertEquals("[action, show]", runs(ActionTiming.BEFORE_SHOW, true));
        assertEquals("[action, show]", runs(ActionTiming.BEFORE_SHOW, false));
        assertEquals("[show, action]", runs(ActionTiming.AFTER_SHOW, true));
        assertEquals("[show, action]", runs(ActionTiming.ON_FINISH, false));

        log.clear();
        // When show succeeds under ON_FINISH, the action waits. A failure does not run it, the
        // first finishLoad does, and a second finishLoad does not repeat it.
        Interstitial onFinish = new Interstitial(ActionTiming.ON_FINISH, true).start();
        onFinish.finishFailure();
        assertEquals("[show]", log.toString());
        onFinish.finishLoad();
        onFinish.finishLoad();
        assertEquals("[show, action]", log.toString());

        log.clear();
        // Under ON_FINISH_OR_FAILURE the failure runs the action, and the later finishLoad adds
        // nothing.
        Interstitial onFailure = new Interstitial(ActionTiming.ON_FINISH_OR_FAILURE, true).start();
        onFailure.finishFailure();
        onFailure.finishLoad();
        assertEquals("[show, action]", log.toString());
    }

    @Test
    public void audioReceiverRecordsThePausedItemOnceWhileAudioIsPaused() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // An empty parcel gives an AudioItem built from no data. The test only needs an instance
        // to tell apart from the one stored later.
        AudioItem before = AudioItem.CREATOR.createFromParcel(Parcel.obtain());
        InterstitialHelperBase.currentAudio = before;
        InterstitialHelperBase.audioPaused = true;

        // A Playing status leaves both the stored item and the paused flag as they were.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        assertSame(before, InterstitialHelperBase.currentAudio);
        assertTrue(InterstitialHelperBase.audioPaused);

        // Paused, while the flag is set, replaces the stored item and clears the flag.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertNotSame(before, InterstitialHelperBase.currentAudio);
        assertFalse(InterstitialHelperBase.audioPaused);
    }
}
