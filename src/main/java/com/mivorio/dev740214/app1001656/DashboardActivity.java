/*
 * Base activity for dashboard screens, whose subclasses decide through two abstract methods
 * whether the action bar is hidden and whether a content ad is shown. onCreate either hides the
 * action bar or finds this class's index in getActivityClasses(), then shows the content ad if
 * asked and loads ads. The options menu adds an always-visible share item after the inflated menu.
 * Selections go first to share, then to AppConfig, then to the superclass.
 */
package com.mivorio.dev740214.app1001656;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    /**
     * Released in onDestroy, which drops both its image and background drawables.
     */
    private ImageView bannerImage;
    /**
     * The position of this class in getActivityClasses(), or -1 when it is not listed.
     */
    int matchedIndex = -1;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hidesActionBar()) {
            final ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.b(false);
            }
        }
        else {
            // The lookup runs only while the index is still -1, so a value that is already set is
            // kept.
            if (matchedIndex == -1) {
                String[] classes = getActivityClasses();
                String thisClass = getClass().getName();
                String packageName = getPackageName() + ".";
                for (int i = 0, ns = classes.length; i < ns; ++i) {
                    // Entries are names relative to the app package: the full class name must
                    // equal the package name, a dot and the entry.
                    if (thisClass.equals(packageName + classes[i])) {
                        matchedIndex = i;
                        break;
                    }
                }
            }
        }

        if (hasContentAd()) {
            LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
            AdHelper.showContentAd(this, contentAdLayout);
        }

        // Ads load whether or not a content ad was shown above.
        AdHelper.loadAds();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater menuInflater = getMenuInflater();
        if (menuInflater != null) {
            // Inflate menu
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }
        // Added after inflation, so the share item follows the items from the menu resource.
        final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (shareItem != null) {
            // Share always shown. Others handled by the menu resource above
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerImage != null) {
            bannerImage.setImageDrawable(null);
            bannerImage.setBackgroundDrawable(null);
            bannerImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == R.id.share) {
            startActivity(ShareHelper.createShareIntent(this));
            return true;
        }
        // Stops at the first handler that accepts the item; share is checked before AppConfig, and
        // AppConfig before the superclass.
        if (AppConfig.handleMenuItem(this,  item)) {
            return true;
        }
        if (!super.onOptionsItemSelected(item)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected abstract boolean hidesActionBar();

    protected abstract boolean hasContentAd();
}
