// Stand-in for the sign-in SDK's preference helper, which can't be had here: ints in a
// SharedPreferences file of its own.
package com.ydtx.rhsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SimplePreference {
    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("simple_preference", Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value, Context context) {
        preferences(context).edit().putInt(key, value).commit();
    }

    public static int getInt(String key, int defaultValue, Context context) {
        return preferences(context).getInt(key, defaultValue);
    }
}
