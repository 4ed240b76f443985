package android.support.v4.app;

/**
 * Stand-in for the support library's FragmentManager: it hands every transaction on to the
 * platform FragmentManager it wraps.
 */
public class FragmentManager {

    final android.app.FragmentManager platform;

    FragmentManager(android.app.FragmentManager platform) {
        this.platform = platform;
    }
}
