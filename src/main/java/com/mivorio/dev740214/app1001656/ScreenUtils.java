package com.mivorio.dev740214.app1001656;

import android.content.Context;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * True when the screen's smallest width is 600dp or more.
     */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
