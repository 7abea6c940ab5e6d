// Stand-in for the analytics SDK's event call, which can't be had here: it logs the event.
package com.tendcloud.tenddata;

import android.util.Log;

public class y1 {
    public static void a(String event, String label, String value) {
        Log.d("y1", "event=" + event + " label=" + label + " value=" + value);
    }
}
