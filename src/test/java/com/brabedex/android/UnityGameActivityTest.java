/*
 * Checks that UnityGameActivity shows a splash over its player that suits the orientation, and
 * takes it away about three seconds later. It also checks that the activity starts and frees
 * background music. The splash removal is a delayed post on the main looper, so tests move the
 * paused looper's clock with idle instead of sleeping. Music is driven by the static first flag
 * and kept in a static player field, and both outlive a single activity.
 */
package com.brabedex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import dead.rails.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityGameActivityTest {

    @After
    public void clearMusicFlag() {
        // first is static, so a test that sets it would otherwise start music in later tests.
        UnityGameActivity.first = false;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The splash's resource id, or 0 once it has left the player. */
    private static int splash(UnityGameActivity activity) {
        // The content view's first child is the player, and the splash is that player's first
        // child.
        ViewGroup player = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        if (player.getChildCount() == 0) return 0;
        return shadowOf(((ImageView) player.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    private static Field musicPlayer() throws Exception {
        // The field is static, so it is read and written with null as the target.
        Field field = UnityGameActivity.class.getDeclaredField("player");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void splashFollowsOrientationAndLeavesAfterThreeSeconds() {
        UnityGameActivity portrait = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        assertEquals(R.drawable.faker_android_v_splash, splash(portrait));
        idle(2900);
        assertEquals(R.drawable.faker_android_v_splash, splash(portrait));
        // The splash is gone at 3100 ms but not at 2900 ms, so the delay lies between the two.
        idle(200);
        assertEquals(0, splash(portrait));

        // Only activities built after this call see the landscape qualifier.
        RuntimeEnvironment.setQualifiers("+land");
        UnityGameActivity landscape = Robolectric.buildActivity(UnityGameActivity.class).setup().get();
        assertEquals(R.drawable.faker_android_h_splash, splash(landscape));
    }

    @Test
    public void pauseCancelsSplashRemovalAndResumePostsItAgain() {
        ActivityController<UnityGameActivity> controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        controller.pause();
        // Five seconds pass and the splash stays, so pause must have taken away the pending
        // removal.
        idle(5000);
        assertEquals(R.drawable.faker_android_v_splash, splash(controller.get()));
        controller.resume();
        idle(3100);
        assertEquals(0, splash(controller.get()));
    }

    @Test
    public void musicStartsOnResumeOnlyWhenFlaggedAndStopReleasesIt() throws Exception {
        List<ShadowMediaPlayer> made = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(shadow));
        ActivityController<UnityGameActivity> controller = Robolectric.buildActivity(UnityGameActivity.class).setup();
        assertTrue(made.isEmpty());
        controller.pause();

        UnityGameActivity.first = true;
        // The asset is missing here: the error is printed and the new player released.
        controller.resume();
        // Nothing was made while first was false; with it set, resume makes exactly one player.
        assertEquals(1, made.size());
        assertEquals(ShadowMediaPlayer.State.END, made.get(0).getState());
        assertNull(musicPlayer().get(null));

        controller.get().prepareMusic();
        assertEquals(ShadowMediaPlayer.State.END, made.get(1).getState());
        // As a started player would be, one that is held is released on stop.
        musicPlayer().set(null, new MediaPlayer());
        controller.stop();
        assertNull(musicPlayer().get(null));
    }
}
