/*
 * Unity activity that passes every lifecycle, permission, result and touch event to YDSDK and
 * YDUniAdSDK. On create, a background thread polls a stored value for up to 12 seconds, then runs
 * SDK setup on the UI thread. Background music from an asset plays only when a stored flag is set.
 * One static MediaPlayer, shared by the instance and static methods, is released on pause and stop
 * and rebuilt on resume. The back key leads to the SDK exit flow.
 */
package com.dornelia.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.common.decrypt_string;
import com.google.android.gms.AdManager;
import com.google.android.gms.Docking;
import com.tendcloud.tenddata.y1;
import com.uniadsdk.plugin.YDUniAdSDK;
import com.uniadsdk.report.td.TDEventContans;
import com.uniadsdk.utils.Consts;
import com.unity3d.player.UnityPlayerActivity;
import com.ydtx.rhsdk.IYDActivitySDKListener;
import com.ydtx.rhsdk.YDSDK;
import com.ydtx.rhsdk.plugin.YDUser;
import com.ydtx.rhsdk.utils.SimplePreference;
import com.ydtx.rhsdk.verify.URealNameInfo;
import com.ydtx.rhsdk.verify.UToken;

import java.io.IOException;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Null means no player exists; startMusic builds a new one in that case.
     */
    private static MediaPlayer player;
    private static AssetManager assetManager;
    /**
     * Set only by checkBgMusic when the stored flag is true, and never cleared in this class.
     */
    static boolean first;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is added, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        Docking.fromActivityOnCreate(this);

        // Must run before onResume, which reads first to decide whether to start the music.
        checkBgMusic(this);

        setYDRHSDKListener();

        YDSDK.getInstance().onCreate();
        YDUniAdSDK.getInstance().onCreate();
        // On a recreated activity, the stored KEY_IS_OK value is reset to -1 and the ad SDK is
        // re-initialised with this activity.
        if (savedInstanceState != null) {
            Log.e(decrypt_string.decrypt(new int[]{28707, 118, 109, 106, 98, 103, 112, 103, 104}), decrypt_string.decrypt(new int[]{4311, 20356, 17050, 30456, 61389, 27692, 28168, 17625, 17191, 17929, 30177, 17625, 33050, 17656, 40716, 16818, 149, 150, 180, 163, 190, 161, 190, 163, 174}));
            SimplePreference.putInt(Consts.KEY_IS_OK, -1, YDSDK.getInstance().getApplication());
            YDUniAdSDK.getInstance().reInit(this);
        } else {
            Log.e(decrypt_string.decrypt(new int[]{28707, 118, 109, 106, 98, 103, 112, 103, 104}), decrypt_string.decrypt(new int[]{43229, 63374, 64144, 52978, 22471, 50110, 63205, 50588, 53974, 9990, 63928, 159, 156, 190, 169, 180, 171, 180, 169, 164}));
        }
        // Polls off the UI thread so the sleeps do not block it. SDK setup is then posted back
        // with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isOk = false;
                int timeoutMs = 12000; // 总超时12秒
                int intervalMs = 500;   // 每500毫秒检查一次
                int elapsedMs = 0;      // 已耗时

                // At most 24 checks, 500 ms apart. The loop ends early as soon as the stored value
                // reads 1.
                while (elapsedMs < timeoutMs) {
                    int r = SimplePreference.getInt(decrypt_string.decrypt(new int[]{51587, 246, 237, 234, 226, 231, 220, 234, 240, 220, 236, 232}), 1, YDSDK.getInstance().getApplication());
                    if (r == 1) {
                        isOk = true;
                        break;
                    }
                    try {
                        Thread.sleep(intervalMs);
                        elapsedMs += intervalMs;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break; // 线程中断直接退出循环
                    }
                }
                final boolean finalIsOk = isOk;
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both outcomes run the same SDK setup. On timeout an event is also
                        // reported through y1.a.
                        if (finalIsOk) {
                            YDSDK.getInstance().init(MainActivity.this);
                            YDUniAdSDK.getInstance().setContext(MainActivity.this);
                            YDUniAdSDK.getInstance().showFloatingView(MainActivity.this);
                        } else {
                            YDSDK.getInstance().init(MainActivity.this);
                            YDUniAdSDK.getInstance().setContext(MainActivity.this);
                            YDUniAdSDK.getInstance().showFloatingView(MainActivity.this);
                            y1.a(TDEventContans.TD_EVENT_REQUEST_AD_CONFIG, decrypt_string.decrypt(new int[]{23960, 235, 252, 243, 2886, 53659, 53277, 14446}), decrypt_string.decrypt(new int[]{9334}));
                        }
                    }
                });
            }
        }).start();
    }

    private void setYDRHSDKListener() {
        // Only onResult acts; the other callbacks are empty.
        YDSDK.getInstance().setSDKListener(new IYDActivitySDKListener() {
            @Override
            public void onAuthResult(UToken uToken) {

            }

            @Override
            public void onLoginResult(String s) {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onSwitchAccount() {

            }

            @Override
            public void onSwitchAccount(String s) {

            }

            @Override
            public void onCancelQuitResult() {

            }

            @Override
            public void onSureQuitResult() {

            }

            @Override
            public void onRealNameResult(URealNameInfo uRealNameInfo) {

            }

            @Override
            public void onResult(int code, String message) {
                // Code 4 reports a login with status 1 and a fixed text. Code 5 reports status 0
                // with the message. Other codes are ignored, and report errors are caught here.
                switch (code) {
                    case 4:
                        try {
                            AdManager.getInstance().doLoginReport(decrypt_string.decrypt(new int[]{61215, 115, 112, 120, 118, 113, 64, 109, 122, 108, 106, 115, 107}), 1, decrypt_string.decrypt(new int[]{3712, 30971, 20949, 27792, 23583}));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 5:
                        try {
                            AdManager.getInstance().doLoginReport(decrypt_string.decrypt(new int[]{61215, 115, 112, 120, 118, 113, 64, 109, 122, 108, 106, 115, 107}), 0, message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        YDSDK.getInstance().onResume();
        YDUniAdSDK.getInstance().onResume();
        // Each resume restarts the music when the flag is set, because onPause released the
        // player.
        if (first)
            startMusic(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        YDSDK.getInstance().onPause();
        YDUniAdSDK.getInstance().onPause();
        // Releasing here means the next startMusic builds a fresh player from the asset. Errors
        // during release are ignored.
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
    protected void onStop() {
        super.onStop();
        YDSDK.getInstance().onStop();
        YDUniAdSDK.getInstance().onStop();
        // onPause always runs first and nulls player, so this normally finds null and does
        // nothing.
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
    protected void onStart() {
        super.onStart();
        YDSDK.getInstance().onStart();
        YDUniAdSDK.getInstance().onStart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        YDSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDSDK.getInstance().onDestroy();
        YDUniAdSDK.getInstance().onDestory();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        YDSDK.getInstance().onRestart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        YDSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        YDSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        YDUniAdSDK.getInstance().onScreenTouchEvent();  //或上报用户操作事件
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Move events are also counted as screen touches. Every event is forwarded with its
        // coordinates before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            YDUniAdSDK.getInstance().onScreenTouchEvent();
        }
        YDUniAdSDK.getInstance().onScreenTouchEventXY(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back triggers exit on the main thread through YDSDK. super is never called, and false is
        // returned for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            YDSDK.getInstance().runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    exit();
                }
            });
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consuming every key-up without calling super stops Activity's default back handling,
        // which runs on key up, so back only goes through exit().
        return true;
    }

    public void exit() {
        // Exit is delegated to the user plugin only when it reports support for the named feature;
        // otherwise back does nothing.
        if (YDUser.getInstance().isSupport(decrypt_string.decrypt(new int[]{39759, 42, 55, 38, 59}))) {
            YDUser.getInstance().exit();
        }
    }

    /**
     * Builds a new player and plays the asset once, with no completion listener. On IOException
     * the player is released and player is set to null.
     */
    public void prepareMusic() {
        player = new MediaPlayer();
        assetManager = getAssets();
        try {
            String musicFile = decrypt_string.decrypt(new int[]{46477, 236, 236, 163, 224, 253, 190});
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

    /**
     * Releases and clears the shared player, so the next startMusic builds a new one.
     */
    public static void stopMusic(final Context context) {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
    }

    public static void startMusic(final Context context) {
        // Resumes an existing player, or builds one from the asset. On an IOException, which is
        // printed, the new player is released.
        try {
            if (player != null) {
                // An existing player continues from where it stopped.
                player.start();
            } else {
                player = new MediaPlayer();
                assetManager = context.getAssets();
                String musicFile = decrypt_string.decrypt(new int[]{14020, 165, 165, 234, 169, 180, 247});
                AssetFileDescriptor fd = assetManager.openFd(musicFile);
                player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
                player.prepare();
                player.start();
                // When the first play ends, playback restarts and looping is switched on, so later
                // plays repeat without this callback.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        player.start();
                        player.setLooping(true);
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An unprepared player is not kept, so the next call builds a new one.
            player.release();
            player = null;
        }
    }

    public static void checkBgMusic(Context context) {
        // The preference file is named from the package name plus a fixed suffix. Only a stored
        // true changes first, and first stays true after that.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName() + decrypt_string.decrypt(new int[]{59745, 79, 23, 83, 79, 17, 13, 0, 24, 4, 19, 17, 19, 4, 7, 18}), Context.MODE_PRIVATE);
        boolean status = preferences.getBoolean(decrypt_string.decrypt(new int[]{36867, 97, 100, 110, 118, 112, 106, 96}), false);
        if (status) {
            first = true;
        }
    }
}
