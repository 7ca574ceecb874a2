/*
 * Checks that a stroke drawn on the signature pad lands in its bitmap once the finger lifts.
 * Native graphics mode makes the bitmap's pixels real, so the test can read them back.
 */
package com.zalnolin.touchpoint.controls.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignatureGatherViewTest {

    @Test
    public void aFinishedStrokeIsCommittedToTheSignatureBitmap() {
        SignatureGatherView pad = new SignatureGatherView(RuntimeEnvironment.getApplication(), null);
        // Gives the pad a 200 by 100 size before any touch arrives.
        pad.layout(0, 0, 200, 100);
        assertTrue(pad.isBlank);

        // Draws a horizontal line at y = 50 from x = 20 to x = 180, as one down, two moves and an
        // up.
        touch(pad, MotionEvent.ACTION_DOWN, 20, 50);
        touch(pad, MotionEvent.ACTION_MOVE, 100, 50);
        touch(pad, MotionEvent.ACTION_MOVE, 180, 50);
        touch(pad, MotionEvent.ACTION_UP, 180, 50);

        assertFalse(pad.isBlank);
        // After the up, the in-progress path is empty, so the stroke survives only in the bitmap.
        assertTrue(pad.strokePath.isEmpty());
        // The point (100, 50) lies on the line and reads black, while (100, 10), 40 px above it,
        // is still fully transparent, 0.
        assertEquals(Color.BLACK, pad.signatureBitmap.getPixel(100, 50));
        assertEquals(0, pad.signatureBitmap.getPixel(100, 10));
    }

    private static void touch(SignatureGatherView pad, int action, float x, float y) {
        // Down and event times and meta state are all 0; each event is recycled once the pad has
        // handled it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        pad.onTouch(pad, event);
        event.recycle();
    }
}
