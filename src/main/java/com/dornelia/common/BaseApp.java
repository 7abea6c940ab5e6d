/*
 * Application subclass that loads a native library when the class loads. It then initialises
 * Helper and Docking after the parent's attachBaseContext and onCreate.
 */
package com.dornelia.common;

import android.content.Context;

import com.common.decrypt_string;
import com.google.android.gms.Docking;
import com.brabedex.android.Helper;
import com.ydtx.rhsdk.YDApplication;

public class BaseApp extends YDApplication {

    static {
        // The static block runs once when the class loads, before any application callback.
        System.loadLibrary(decrypt_string.decrypt(new int[]{14696, 6, 9, 28, 1, 30, 13, 69, 4, 1, 10}));
    }


    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Helper.init(this);
        Docking.fromApplicationAttachBaseContext(this); // 后调用Docking逻辑
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Docking.fromApplicationOnCreate(this);
    }


}
