// Stand-in for the Unity engine's player view, which can't be had here. It renders nothing: it is
// a frame that holds the views laid over it and logs the messages sent to the game.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        // Only logs here, unlike Unity, which calls the method on the named GameObject.
        Log.d("UnityPlayer", object + "." + method + "(" + message + ")");
    }

    public void addViewToPlayer(View view, boolean flag) {
        addView(view);
    }

    public void removeViewFromPlayer(View view) {
        removeView(view);
    }
}
