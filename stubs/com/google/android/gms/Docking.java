// Stand-in for the docking hooks of the ad SDK's package, which can't be had here (not Google Play
// services): each hook logs that it was called.
package com.google.android.gms;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

public class Docking {
    private static final String TAG = "Docking";

    public static void fromApplicationAttachBaseContext(Application application) {
        Log.d(TAG, "fromApplicationAttachBaseContext");
    }

    public static void fromApplicationOnCreate(Application application) {
        Log.d(TAG, "fromApplicationOnCreate");
    }

    public static void fromActivityOnCreate(Activity activity) {
        Log.d(TAG, "fromActivityOnCreate");
    }
}
