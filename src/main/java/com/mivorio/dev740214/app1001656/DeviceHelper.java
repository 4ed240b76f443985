package com.mivorio.dev740214.app1001656;

import android.content.Context;
import android.os.UserManager;

public final class DeviceHelper {

    private DeviceHelper() {
    }

    /**
     * True when the platform does not let this app set the wallpaper.
     */
    public static boolean isWallpaperRestricted() {
        UserManager userManager = (UserManager) MivorioApplication.getInstance()
                .getSystemService(Context.USER_SERVICE);
        return userManager.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
    }
}
