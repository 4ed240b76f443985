package com.mivorio.dev740214.app1001656;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;

/**
 * The app's theme and the items of the dashboard's options menu.
 */
public final class AppConfig {

    private AppConfig() {
    }

    public static int getThemeId(Context context) {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Handles the items of R.menu.dashboard_options_menu; false for any other item.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        if (item.getItemId() == R.id.rate_app) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
            return true;
        }
        return false;
    }
}
