/*
 * Checks that ApiModelHelper's factories return platform objects. It also checks that the class
 * loaders they make use the given parent, even for a dex path that does not exist or an empty
 * buffer. Finally, it checks that the time bar reports the rects passed in as its gesture
 * exclusion rects.
 */
package com.lordatia.sdk.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Rect;

import com.google.android.exoplayer2.ui.DefaultTimeBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApiModelHelperTest {

    @Test
    public void factoriesBuildPlatformObjectsAndRectsReachTimeBar() {
        assertNotNull(ApiModelHelper.createHardwareRenderer());
        assertNotNull(ApiModelHelper.createRenderNode("node"));
        ClassLoader parent = getClass().getClassLoader();
        assertEquals(parent, ApiModelHelper.createDelegateLastClassLoader("/none.dex", parent).getParent());
        assertEquals(parent, ApiModelHelper.createInMemoryDexClassLoader(ByteBuffer.allocate(0), parent).getParent());

        DefaultTimeBar timeBar = new DefaultTimeBar(RuntimeEnvironment.getApplication());
        List<Rect> rects = List.of(new Rect(0, 0, 10, 10));
        ApiModelHelper.setSystemGestureExclusionRects(timeBar, rects);
        assertEquals(rects, timeBar.getSystemGestureExclusionRects());
    }
}
