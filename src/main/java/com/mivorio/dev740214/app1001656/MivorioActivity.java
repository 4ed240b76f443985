package com.mivorio.dev740214.app1001656;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: applies the theme, sets the title and the content view, and starts
 * the ads where the screen supports and allows them.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowAds();

    protected abstract String getSectionName();

    public abstract String[] getActivityClasses();

    protected abstract void inflateContent();

    protected abstract boolean isAdSupported();

    protected int getThemeId() {
        return AppConfig.getThemeId(this);
    }

    protected void initTheme() {
        setTheme(getThemeId());
    }

    protected void setupContentView() {
        inflateContent();
    }

    public void initAds() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        initTheme();
        super.onCreate(savedInstanceState);
        setTitle(getActivityTitle());
        setupContentView();
        if (isAdSupported() && shouldShowAds()) {
            initAds();
        }
    }

    /**
     * Decides whether an ad of the given type may be shown.
     */
    public static class AdController {

        public boolean shouldShow(Activity activity, String adType) {
            return !"none".equals(adType);
        }
    }
}
