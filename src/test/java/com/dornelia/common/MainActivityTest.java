/*
 * Runs MainActivity and the BaseApp application under Robolectric with the SDK classes shown here,
 * which log each call by tag instead of acting. Assertions read those logs back through ShadowLog.
 * On start the activity runs a readiness poll that ends by calling YDSDK.init, either when it is
 * ready or when it times out; the floating icon and a login report come after that. Tests wait for
 * that hand-over with awaitSdkInit before checking what follows it.
 */
package com.dornelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.common.decrypt_string;
import com.uniadsdk.utils.Consts;
import com.unity3d.player.UnityPlayer;
import com.ydtx.rhsdk.IYDActivitySDKListener;
import com.ydtx.rhsdk.YDSDK;
import com.ydtx.rhsdk.utils.SimplePreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void clearMusicFlag() {
        // first is static and would otherwise start music in later tests.
        MainActivity.first = false;
    }

    private static List<String> logs(String tag) {
        // Keeps only the message of each log entry under the tag, in the order logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Runs the main looper until the readiness poll has handed over to YDSDK.init. */
    private static void awaitSdkInit(long timeoutMs) throws InterruptedException {
        // The poll needs wall-clock time to pass. The loop therefore sleeps in real time and
        // drains the main looper between naps, for at most timeoutMs.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!logs("YDSDK").contains("init") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(logs("YDSDK").contains("init"));
        // One more drain runs any main-thread work queued once init was logged.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Field musicPlayer() throws Exception {
        Field field = MainActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void appStartsWithBaseAppAndCallsDockingHooks() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApp);
        // Exactly these two calls, in this order, come from creating the application; no activity
        // has been built yet.
        assertEquals(List.of("fromApplicationAttachBaseContext", "fromApplicationOnCreate"), logs("Docking"));
    }

    @Test
    public void launcherEndsPollInSdkInitWithFloatingIconOverPlayer() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher entry resolves to MainActivity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        awaitSdkInit(5000);

        assertTrue(logs("YDUniAdSDK").containsAll(List.of("onCreate", "setContext", "showFloatingView")));
        // The poll ended without timing out, so no y1 event was recorded.
        assertTrue(logs("y1").isEmpty());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The player sits first, and showFloatingView adds the icon's container on top of it.
        assertEquals(2, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        FrameLayout container = (FrameLayout) content.getChildAt(1);
        assertTrue(container.getChildAt(0) instanceof ArcTextImageView);
    }

    @Test
    public void recreatedScreenMarksAdConfigAndReinitialisesAds() throws Exception {
        // Passing a Bundle makes onCreate see saved state, which is the path taken when the screen
        // is recreated.
        Robolectric.buildActivity(MainActivity.class).setup(new Bundle());
        awaitSdkInit(5000);

        // That path stores -1 under KEY_IS_OK and asks the ad SDK to reInit.
        assertEquals(-1, SimplePreference.getInt(Consts.KEY_IS_OK, 0, RuntimeEnvironment.getApplication()));
        assertTrue(logs("YDUniAdSDK").contains("reInit"));
    }

    @Test
    public void pollTimeoutStillInitialisesSdksAndRecordsEvent() throws Exception {
        // Stores -1 under a decoded preference key. With it set, the poll does not finish early
        // and must run to its timeout.
        SimplePreference.putInt(decrypt_string.decrypt(new int[]{51587, 246, 237, 234, 226, 231, 220, 234, 240, 220, 236, 232}), -1, RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(MainActivity.class).setup();
        Thread.sleep(10000);
        shadowOf(Looper.getMainLooper()).idle();
        // Ten seconds of real time are not yet enough for the timeout, while five more seconds
        // are.
        assertFalse(logs("YDSDK").contains("init"));

        awaitSdkInit(5000);
        assertTrue(logs("YDUniAdSDK").contains("showFloatingView"));
        // The timeout path records exactly one analytics event.
        assertEquals(1, logs("y1").size());
    }

    @Test
    public void lifecycleResultsAndTouchesReachSdks() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        controller.newIntent(new Intent(Intent.ACTION_VIEW));
        // Called directly, since the controller has no step for results or permission answers.
        activity.onActivityResult(7, 1, new Intent());
        activity.onRequestPermissionsResult(8, new String[]{"p"}, new int[]{0});
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 11, 21, 0));
        // Walks every lifecycle step so each forwarded callback shows up at least once.
        controller.pause().stop().restart().start().resume().pause().stop().destroy();

        List<String> sdk = logs("YDSDK");
        for (String call : List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onDestroy")) {
            assertTrue(call, sdk.contains(call));
        }
        assertTrue(sdk.stream().anyMatch(m -> m.startsWith("onNewIntent")));
        assertTrue(sdk.contains("onActivityResult 7 1"));
        assertTrue(sdk.contains("onRequestPermissionResult 8"));
        List<String> ads = logs("YDUniAdSDK");
        // onDestory is the ad SDK's own spelling, and the ad SDK gets no onRestart here.
        for (String call : List.of("onCreate", "onStart", "onResume", "onPause", "onStop", "onDestory")) {
            assertTrue(call, ads.contains(call));
        }
        // The down reaches the ad SDK through onUserInteraction, the move directly; both report XY.
        assertEquals(2, ads.stream().filter("onScreenTouchEvent"::equals).count());
        assertEquals(List.of("onScreenTouchEventXY 10.0,20.0", "onScreenTouchEventXY 11.0,21.0"),
                ads.stream().filter(m -> m.startsWith("onScreenTouchEventXY")).collect(Collectors.toList()));
    }

    @Test
    public void backKeyExitsOnMainThreadAndKeyUpIsSwallowed() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitSdkInit(5000);

        // Back key-up is consumed and does not start the exit.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        // The menu key leaves the activity running.
        assertFalse(activity.isFinishing());
        // Back key-down returns false and only queues the exit on the main thread, which finishes
        // the activity once the looper runs.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInResultReportsStatusByCode() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        awaitSdkInit(5000);
        // The stand-in signs nobody in, so init has answered with code 5.
        assertEquals(1, logs("AdManager").size());
        assertTrue(logs("AdManager").get(0).endsWith(" status=0 text=no account signed in"));

        // The private listener that YDSDK keeps is taken by reflection so result codes can be fed
        // to it directly.
        Field field = YDSDK.class.getDeclaredField("listener");
        field.setAccessible(true);
        IYDActivitySDKListener listener = (IYDActivitySDKListener) field.get(YDSDK.getInstance());
        // Code 4 reports status 1.
        listener.onResult(4, "ignored");
        listener.onResult(5, "cancelled");
        // Code 3 sends no report: three calls raise the count only from 1 to 3.
        listener.onResult(3, "other");

        List<String> reports = logs("AdManager");
        assertEquals(3, reports.size());
        assertTrue(reports.get(1).contains(" status=1 "));
        assertTrue(reports.get(2).endsWith(" status=0 text=cancelled"));
    }

    @Test
    public void musicStartsOnResumeOnlyWhenFlaggedAndPauseReleasesIt() throws Exception {
        List<ShadowMediaPlayer> made = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(made.isEmpty());
        controller.pause();

        MainActivity.first = true;
        // The asset is missing here: the error is printed and the new player released.
        controller.resume();
        assertEquals(1, made.size());
        assertEquals(ShadowMediaPlayer.State.END, made.get(0).getState());
        assertNull(musicPlayer().get(null));

        // As a started player would be, one that is held is released on pause.
        musicPlayer().set(null, new MediaPlayer());
        // UnityGameActivity frees its player on stop, but this activity frees it on pause.
        controller.pause();
        assertNull(musicPlayer().get(null));
        MainActivity.startMusic(controller.get());
        MainActivity.stopMusic(controller.get());
        // startMusic followed by stopMusic leaves no player held.
        assertNull(musicPlayer().get(null));
    }
}
