package com.brabedex.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.common.decrypt_string;

public class BrabeDexApp extends Application {


    static {
        // The library loads when this class is initialized. That happens before attachBaseContext
        // can reach Helper's native methods.
        System.loadLibrary(decrypt_string.decrypt(new int[]{353, 15, 0, 21, 8, 23, 4, 76, 13, 8, 3}));
    }

    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);
        // Native setup starts as early as the process allows. Helper.init returns before that
        // setup finishes.
        Helper.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }


    public static long getUserInfo(final Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{34630, 104, 48, 116, 104, 54, 42, 39, 63, 35, 52, 54, 52, 35, 32, 53}), MODE_PRIVATE);
        return sharedPref.getInt(key, 0);
    }

    public static void saveUserInfo(final Context context, String key, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{58889, 39, 127, 59, 39, 121, 101, 104, 112, 108, 123, 121, 123, 108, 111, 122}), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.commit();
    }

}
