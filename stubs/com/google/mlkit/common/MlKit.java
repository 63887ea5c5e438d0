// Stand-in for ML Kit's com.google.mlkit.common.MlKit (com.google.mlkit:common, not served): the
// one-time set-up of ML Kit for the application; later detectors run in that context.
package com.google.mlkit.common;

import android.content.Context;

public class MlKit {
    private static volatile Context applicationContext;

    /** Sets ML Kit up once for the application; a second call is refused. */
    public static synchronized void initialize(Context context) {
        if (applicationContext != null) {
            throw new IllegalStateException("MlKitContext is already initialized");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The application context ML Kit was set up with; fails before initialize. */
    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new IllegalStateException("MlKitContext has not been initialized");
        }
        return applicationContext;
    }
}
