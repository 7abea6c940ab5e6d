// Stand-in for the login report of the ad SDK's package, which can't be had here (not Google Play
// services): it logs the report.
package com.google.android.gms;

import android.util.Log;

public class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void doLoginReport(String event, int status, String text) {
        Log.d("AdManager", "doLoginReport " + event + " status=" + status + " text=" + text);
    }
}
