/*
 * Builds the chooser for sharing the app. The plain text is share_app_text filled with the app
 * name and the package name, and share_using is the chooser title.
 */
package com.mivorio.dev740214.app1001656;

import android.app.Activity;
import android.content.Intent;

public final class ShareHelper {

    private ShareHelper() {
    }

    /**
     * A chooser to share the app: its name and its store address.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text,
                activity.getString(R.string.app_name), activity.getPackageName()));
        return Intent.createChooser(share, activity.getString(R.string.share_using));
    }
}
