package com.baidu.iknow.common.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.baidu.consult.order.OrderTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import rx.observers.TestSubscriber;

/**
 * Image loads as Rx streams: a load that fails still ends its stream.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageObservablesTest {

    @Test
    public void aLoadOfAMissingImageEndsItsStream() {
        final TestSubscriber<File> file = new TestSubscriber<>();
        final TestSubscriber<Bitmap> bitmap = new TestSubscriber<>();

        ImageObservables.loadFile("file:///sdcard/gone/card.jpg").subscribe(file);
        ImageObservables.loadBitmap("file:///sdcard/gone/avatar.jpg").subscribe(bitmap);

        OrderTestSupport.waitFor("the loads to end", () ->
                file.getCompletions() + bitmap.getCompletions() == 2);
        file.assertNoValues();
        file.assertNoErrors();
        // A share waiting for the avatar goes ahead without one, as with no avatar at all.
        assertEquals(1, bitmap.getOnNextEvents().size());
        assertNull(bitmap.getOnNextEvents().get(0));
        bitmap.assertNoErrors();
    }
}
