package com.mivorio.dev740214.app1001656;

import android.app.Application;

public class MivorioApplication extends Application {

    private static MivorioApplication instance;

    /**
     * The running application, for code that has no Context of its own.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
