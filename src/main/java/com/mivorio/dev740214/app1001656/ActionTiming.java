package com.mivorio.dev740214.app1001656;

/**
 * When an interstitial runs its pending action.
 */
public final class ActionTiming {

    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_FINISH = 2;
    public static final int ON_FINISH_OR_FAILURE = 3;

    private ActionTiming() {
    }
}
