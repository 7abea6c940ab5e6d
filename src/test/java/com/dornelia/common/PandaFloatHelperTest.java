/*
 * Drives PandaFloatHelper's floating icon on a plain activity and reads back its position, alpha,
 * rotation and scale. When docked, the 60 px icon hangs half off one side of the content area and
 * is faded, tilted and shrunk. A touch expands it, a drag moves it within the content bounds, and
 * release docks it to the side nearer its centre. Placement waits on layout and docking waits on
 * an animation, so tests advance the main looper's clock.
 */
package com.dornelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import dead.rails.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PandaFloatHelperTest {
    /**
     * The icon's size in px; every expected position is worked out from it.
     */
    private static final float SIZE = 60f;

    private Activity activity;
    private ViewGroup content;
    private PandaFloatHelper helper;
    private int clicks;

    @Before
    public void showOnActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        helper = new PandaFloatHelper(activity);
        helper.setOnPandaClickListener(() -> clicks++);
    }

    private void show(int imageType) {
        helper.show(imageType);
        // show places the icon after layout, which 100 ms of looper time lets run.
        idle(100);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private ViewGroup container() {
        // The helper's container is the last child added to the content view.
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    private ArcTextImageView icon() {
        return (ArcTextImageView) container().getChildAt(0);
    }

    /** Sends a touch at screen position (x, y) to the container, as the window would. */
    private boolean touch(int action, float x, float y) {
        return container().dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private float[] iconScreenCorner() {
        int[] location = new int[2];
        icon().getLocationOnScreen(location);
        // Five px in from the icon's top-left corner, so the touch lands on the icon.
        return new float[]{location[0] + 5, location[1] + 5};
    }

    @Test
    public void docksRightAfterLayoutAndTapRunsListener() {
        helper.setArcText("GO");
        show(0);

        // Docked right: x = width - 30, so half the 60 px icon is off the edge, and y = (height -
        // 60) / 2 centres it.
        assertEquals(content.getWidth() - SIZE / 2, icon().getX(), 0.01f);
        assertEquals((content.getHeight() - SIZE) / 2, icon().getY(), 0.01f);
        assertEquals(0.5f, icon().getAlpha(), 0.01f);
        assertEquals(-50f, icon().getRotation(), 0.01f);
        assertEquals(0.8f, icon().getScaleX(), 0.01f);
        assertEquals("GO", icon().getArcText());

        float[] at = iconScreenCorner();
        // Touching the icon consumes the event and expands it to full alpha and no tilt.
        assertTrue(touch(MotionEvent.ACTION_DOWN, at[0], at[1]));
        assertEquals(1f, icon().getAlpha(), 0.01f);
        assertEquals(0f, icon().getRotation(), 0.01f);
        // A 3 px move still counts as a tap, so release runs the listener once.
        assertTrue(touch(MotionEvent.ACTION_UP, at[0] + 3, at[1] + 3));
        assertEquals(1, clicks);
        // After 300 ms the icon is docked on the right again.
        idle(300);
        assertEquals(content.getWidth() - SIZE / 2, icon().getX(), 0.01f);
        assertEquals(-50f, icon().getRotation(), 0.01f);
    }

    @Test
    public void dragFollowsFingerWithinBoundsAndReleaseDocksNearerSide() {
        show(0);
        float[] at = iconScreenCorner();
        float startY = icon().getY();

        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(MotionEvent.ACTION_MOVE, at[0] - 100, at[1] + 40);
        // The icon moves by the finger's offset: 100 left and 40 down.
        assertEquals(content.getWidth() - SIZE / 2 - 100, icon().getX(), 0.01f);
        assertEquals(startY + 40, icon().getY(), 0.01f);

        touch(MotionEvent.ACTION_MOVE, -5000, 5000);
        // Clamped: x never goes below -30 and y never goes past height - 60. The next move checks
        // the other limits, width - 30 and 0.
        assertEquals(-SIZE / 2, icon().getX(), 0.01f);
        assertEquals(content.getHeight() - SIZE, icon().getY(), 0.01f);
        touch(MotionEvent.ACTION_MOVE, 5000, -5000);
        assertEquals(content.getWidth() - SIZE / 2, icon().getX(), 0.01f);
        assertEquals(0f, icon().getY(), 0.01f);

        // Back to just left of the middle: the icon's centre decides the side.
        touch(MotionEvent.ACTION_MOVE, 5000 - content.getWidth() / 2f - 5, -5000 + 100);
        touch(MotionEvent.ACTION_UP, 5000 - content.getWidth() / 2f - 5, -5000 + 100);
        idle(300);
        assertEquals(0, clicks);
        assertEquals(-SIZE / 2, icon().getX(), 0.01f);
        assertEquals(100f, icon().getY(), 0.01f);
        // Docked left: x = -30 and the tilt flips to +50.
        assertEquals(50f, icon().getRotation(), 0.01f);
    }

    @Test
    public void placementAndDragKeepToTheContentAreaBelowTheBars() throws Exception {
        // What the constructor reads when the window service name decodes: the real display size.
        Point real = new Point();
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(real);
        setField("realScreenWidth", real.x);
        setField("realScreenHeight", real.y);
        show(0);
        // The display is taller than the content area, yet placement and the drag limit both use
        // the content height.
        assertTrue(real.y > content.getHeight());
        assertEquals((content.getHeight() - SIZE) / 2, icon().getY(), 0.01f);

        float[] at = iconScreenCorner();
        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(MotionEvent.ACTION_MOVE, at[0], 5000);
        assertEquals(content.getHeight() - SIZE, icon().getY(), 0.01f);
    }

    private void setField(String name, int value) throws Exception {
        Field field = PandaFloatHelper.class.getDeclaredField(name);
        field.setAccessible(true);
        field.setInt(helper, value);
    }

    @Test
    public void smallMoveIsNeitherClickNorDragAndMissesPassThrough() {
        show(0);
        float[] at = iconScreenCorner();
        float x = icon().getX();

        // A touch away from the icon is not consumed, so it passes through to what lies beneath.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 1, 1));
        assertFalse(touch(MotionEvent.ACTION_UP, 1, 1));

        touch(MotionEvent.ACTION_DOWN, at[0], at[1]);
        // A 12 px move on each axis neither drags the icon nor, on release, counts as a tap,
        // unlike the 3 px move above.
        touch(MotionEvent.ACTION_MOVE, at[0] - 12, at[1] - 12);
        assertEquals(x, icon().getX(), 0.01f);
        touch(MotionEvent.ACTION_UP, at[0] - 12, at[1] - 12);
        assertEquals(0, clicks);
    }

    @Test
    public void imagesSwitchByTypeAndExpandDestroyEndTheDockedState() {
        helper.setPandaImages(R.drawable.faker_android_v_splash, R.drawable.faker_android_v_splash, R.drawable.faker_android_h_splash);
        show(2);
        // Type 2 picks the third image given.
        assertEquals(R.drawable.faker_android_h_splash, shadowOf(icon().getDrawable()).getCreatedFromResId());

        helper.switchImage(2);
        helper.switchImage(5);
        helper.show(2);
        assertEquals(R.drawable.faker_android_h_splash, shadowOf(icon().getDrawable()).getCreatedFromResId());
        // Switching to type 0 replaces the third image.
        helper.switchImage(0);
        assertTrue(icon().getDrawable() == null
                || shadowOf(icon().getDrawable()).getCreatedFromResId() != R.drawable.faker_android_h_splash);

        helper.expand();
        // expand sets full alpha, no tilt and full scale without any touch.
        assertEquals(1f, icon().getAlpha(), 0.01f);
        assertEquals(0f, icon().getRotation(), 0.01f);
        assertEquals(1f, icon().getScaleX(), 0.01f);

        int children = content.getChildCount();
        helper.destroy();
        // A second destroy removes nothing more.
        helper.destroy();
        assertEquals(children - 1, content.getChildCount());
        helper.show(0);
        // show after destroy adds no container.
        assertEquals(children - 1, content.getChildCount());
    }

    @Test
    public void showReplacesAContainerLeftByAnotherHelper() {
        show(0);
        int children = content.getChildCount();
        // A second helper's show takes out the existing container before adding its own, so the
        // child count is unchanged.
        new PandaFloatHelper(activity).show(0);
        assertEquals(children, content.getChildCount());
    }
}
