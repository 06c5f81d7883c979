/*
 * A Robolectric test that runs a DigitFlipWithWanView through one flip, from 100 to 200, and then
 * gives it a second flip, from 9000 to 12000. It checks that the second flip requests a new layout
 * and keeps asking for frames when it draws. The view sits in a wrap-content FrameLayout, so a
 * change of its size can show up as a layout request.
 */
package com.baidu.common.widgets.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The count that flips from one number to the next, with 万 for the large ones.
 */
@RunWith(RobolectricTestRunner.class)
public class DigitFlipWithWanViewTest {

    @Test
    public void aCountThatCrossesTenThousandFlipsAgainAtItsNewSize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // The view is built with an empty attribute set from Robolectric, so it starts from its
        // default attributes.
        DigitFlipWithWanView count = new DigitFlipWithWanView(activity, Robolectric.buildAttributeSet().build());
        root.addView(count, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        count.setNumber(100, 200);
        // Runs the main looper's pending work, so the first setNumber is handled before any frame
        // is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // Draws frames 0 through 80, 81 in all, onto a 200 by 100 bitmap, to carry the first flip
        // forward before the second setNumber call.
        for (int frame = 0; frame <= 80; frame++) {
            count.draw(canvas);
        }

        count.setNumber(9000, 12000);

        // Going from 9000 to 12000 crosses 10000, and the view responds by requesting a layout, so
        // it can be measured at its new size.
        assertTrue(count.isLayoutRequested());
        // Clears the invalidation flag, so that the next check counts only the request made by
        // this one draw.
        shadowOf(count).clearWasInvalidated();
        count.draw(canvas);
        // Still flipping: the view asks for its next frame.
        assertTrue(shadowOf(count).wasInvalidated());
    }
}
