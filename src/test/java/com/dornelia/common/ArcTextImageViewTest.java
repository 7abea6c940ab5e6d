/*
 * Renders ArcTextImageView with native graphics into a 120 by 120 bitmap. It then counts pixels of
 * exactly the text colour, split by distance from the centre, to check where the text lands.
 */
package com.dornelia.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArcTextImageViewTest {
    /**
     * Opaque red. Only pixels equal to it count, so blended edge pixels are left out.
     */
    private static final int RED = 0xFFFF0000;

    private static ArcTextImageView view(String text) {
        ArcTextImageView view = new ArcTextImageView(RuntimeEnvironment.getApplication());
        view.setArcText(text);
        view.setTextSizePx(24f);
        view.setTextColorInt(RED);
        return view;
    }

    private static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 120, 120);
        Bitmap bitmap = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Counts pixels of the text colour, within radius r of the centre or beyond it. */
    private static int redPixels(Bitmap bitmap, boolean inside, float r) {
        int count = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // The centre is (60, 60), the middle of the 120 px view.
                boolean isInside = Math.hypot(x - 60, y - 60) < r;
                if (isInside == inside && bitmap.getPixel(x, y) == RED) count++;
            }
        }
        return count;
    }

    @Test
    public void drawsTextAroundTheCircleOnlyWhenThereIsText() {
        Bitmap withText = draw(view("ABCD"));
        assertTrue(redPixels(withText, false, 25) > 0);
        // Text shows beyond radius 25 and none within it, so it sits on a ring rather than at the
        // centre.
        assertEquals(0, redPixels(withText, true, 25));

        // With r of 0 no pixel counts as inside, so the whole bitmap is searched and no red is
        // found.
        assertEquals(0, redPixels(draw(view("")), false, 0));
    }

    @Test
    public void ignoresSizesAndRatiosOfZeroOrLess() {
        ArcTextImageView ignored = view("ABCD");
        ignored.setTextSizePx(0f);
        ignored.setTextSizePx(-3f);
        ignored.setRadiusRatio(0f);
        ignored.setRadiusRatio(-1f);

        // The rejected calls leave the earlier settings in place, so both views draw the same
        // pixels.
        assertTrue(draw(view("ABCD")).sameAs(draw(ignored)));
    }
}
