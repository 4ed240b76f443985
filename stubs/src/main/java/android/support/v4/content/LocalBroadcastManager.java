package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;

/**
 * Stand-in for the support library's LocalBroadcastManager, with the one call the app makes:
 * unregistering a receiver, handed on to the Context it was made for.
 */
public class LocalBroadcastManager {

    private final Context context;

    public LocalBroadcastManager(Context context) {
        this.context = context;
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        context.unregisterReceiver(receiver);
    }
}
