package com.brabedex.android;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;

import com.common.decrypt_string;
import com.unity3d.player.UnityPlayerGameActivity;

import dead.rails.R;

import java.io.IOException;

public class UnityGameActivity extends UnityPlayerGameActivity {

    final static int HANDLER_MSG_CALLJAVA = 1000;
    ImageView imageView;
    /**
     * Runs on the main looper. Here it is only used to post the splash removal.
     */
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };
    // Removes the splash image from the player view
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (imageView != null) {
                mUnityPlayer.removeViewFromPlayer(UnityGameActivity.this.imageView);
            }
        }
    };

    private static MediaPlayer player;
    private static AssetManager assetManager;

    /**
     * An existing shared player is restarted. Otherwise a new one is built from an asset. Looping
     * is switched on only after the first playback completes, when the listener restarts it.
     */
    public static void startMusic(Context context) {

        try {
            if (player != null) {
                player.start();
                return;
            }
            player = new MediaPlayer();
            assetManager = context.getAssets();
            String musicFile = decrypt_string.decrypt(new int[]{39196, 125, 125, 50, 113, 108, 47});
            AssetFileDescriptor fd = assetManager.openFd(musicFile);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.prepare();
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    player.start();
                    player.setLooping(true);
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
            // An unprepared player is not kept, so the next call builds a new one.
            player.release();
            player = null;
        }
    }

    /**
     * The player is reset before release, and clearing the field makes the next start build a new
     * one.
     */
    public static void stopMusic(Context context) {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must come before super.onCreate, because window features can only be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        imageView = new ImageView(this);
        int orientation = getResources().getConfiguration().orientation;
        int id = 0;
        // The splash image follows the orientation at creation time.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            id = R.drawable.faker_android_v_splash;
        } else {
            id = R.drawable.faker_android_h_splash;
        }
        imageView.setImageResource(id);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mUnityPlayer.addViewToPlayer(imageView, false);
        // The splash is removed after three seconds. onResume posts the removal again, and onPause
        // cancels any pending one.
        handler.postDelayed(runnable, 3000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and stop both release the shared static player, so music does not carry on after
        // the activity leaves the foreground.
        handler.removeCallbacks(runnable);
        try {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != imageView) {
            handler.postDelayed(runnable, 3000);
        }
        // Music restarts on resume only when first is set, and it defaults to false.
        if (first) {
            startMusic(this);
        }
    }

    public static boolean first = false;

    /**
     * Plays the asset once without the completion listener used by startMusic, so it does not
     * loop.
     */
    public void prepareMusic() {
        player = new MediaPlayer();
        assetManager = getAssets();
        String musicFile = decrypt_string.decrypt(new int[]{15216, 17, 17, 94, 29, 0, 67});
        try {
            AssetFileDescriptor fd = assetManager.openFd(musicFile);
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            fd.close();
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
            player.release();
            player = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (player != null) {
                player.reset();
                player.release();
                player = null;
            }
        } catch (Exception e) {
        }
    }
}
