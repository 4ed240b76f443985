/*
 * The launcher screen takes its tiles from the activity_000_classes string array and uses the app
 * name as its title. Both ad checks answer false, while hasContentAd answers true.
 */
package com.mivorio.dev740214.app1001656;

/**
 * The launcher: the dashboard of the app's sections.
 */
public class HomeActivity extends DashboardActivity {

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected boolean shouldShowAds() {
        return false;
    }

    @Override
    protected String getSectionName() {
        return "Home";
    }

    @Override
    public String[] getActivityClasses() {
        // Each entry is a class name relative to the app's package, not a full class name.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isAdSupported() {
        return false;
    }

    @Override
    protected boolean hidesActionBar() {
        return false;
    }

    @Override
    protected boolean hasContentAd() {
        return true;
    }
}
