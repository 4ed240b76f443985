package android.support.v7.app;

/**
 * Stand-in for the support library's ActionBar, under the names an obfuscated build gives its
 * members; it hands on to the platform action bar.
 */
public class ActionBar {

    private final android.app.ActionBar platform;

    ActionBar(android.app.ActionBar platform) {
        this.platform = platform;
    }

    /** Shows or hides the action bar. */
    public void b(boolean shown) {
        if (shown) {
            platform.show();
        } else {
            platform.hide();
        }
    }
}
