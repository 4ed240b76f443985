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
     * The width in pixels of a phone screen (360dp) at this screen's density.
     */
    public static int getPhoneScreenWidth(Context context) {
        return Math.round(360 * context.getResources().getDisplayMetrics().density);
    }
}
