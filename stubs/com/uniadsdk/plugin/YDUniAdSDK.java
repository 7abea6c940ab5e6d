// Stand-in for the ad SDK, which can't be had here. It shows no ads: it logs what it is told,
// keeps the context it is given, and shows the project's floating icon.
package com.uniadsdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;

import com.dornelia.common.PandaFloatHelper;

public class YDUniAdSDK {
    private static final String TAG = "YDUniAdSDK";
    private static final YDUniAdSDK INSTANCE = new YDUniAdSDK();

    private Context context;

    public static YDUniAdSDK getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
        Log.d(TAG, "setContext");
    }

    public void showFloatingView(Activity activity) {
        Log.d(TAG, "showFloatingView");
        new PandaFloatHelper(activity).show(0);
    }

    public void reInit(Activity activity) {
        Log.d(TAG, "reInit");
    }

    public void onCreate() {
        Log.d(TAG, "onCreate");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onDestory() {
        Log.d(TAG, "onDestory");
    }

    public void onScreenTouchEvent() {
        Log.d(TAG, "onScreenTouchEvent");
    }

    public void onScreenTouchEventXY(MotionEvent event) {
        Log.d(TAG, "onScreenTouchEventXY " + event.getX() + "," + event.getY());
    }
}
