/*
 * Each test gets a CustomImageView built with a placeholder and an error drawable, and writes its
 * own PNG files into a temporary folder. settle pumps the main looper while loads finish. The
 * shown drawable is identified by the resource id recorded on its shadow for placeholder and error
 * images, and by its width for a loaded file.
 */
package com.baidu.iknow.imageloader.widgets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;

import com.baidu.iknow.imageloader.request.ImageLoader;
import com.baidu.common.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** What a CustomImageView shows: placeholder while loading, the image, or the error image. */
@RunWith(RobolectricTestRunner.class)
public class CustomImageViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private CustomImageView view;

    @Before
    public void setUp() {
        ImageLoader.getInstance().init(RuntimeEnvironment.getApplication());
        view = new CustomImageView(RuntimeEnvironment.getApplication());
        view.getBuilder().setPlaceholderDrawable(R.drawable.ic_default_picture)
                .setErrorDrawable(R.drawable.common_net_error_icon).build();
    }

    /**
     * Writes a PNG of the given width and height 10, so the two files differ only in width and the
     * shown width tells which one loaded.
     */
    private String png(String name, int width) throws Exception {
        File f = folder.newFile(name);
        FileOutputStream out = new FileOutputStream(f);
        Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getAbsolutePath();
    }

    /**
     * Fifty rounds of idling the main looper with 10 ms sleeps give work off the main thread about
     * half a second to post its result.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private int shownResource() {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheLastRequestedImageOrTheErrorImage() throws Exception {
        String small = png("small.png", 11);
        String large = png("large.png", 33);

        // The placeholder is set at once, before the file has loaded.
        view.file(small);
        assertEquals(R.drawable.ic_default_picture, shownResource());
        // A second request before the first finished: only the second image may end up shown.
        view.file(large);
        settle();
        Drawable shown = view.getDrawable();
        assertEquals(33, shown.getIntrinsicWidth());

        // An empty URL shows the error drawable at once, with no settle needed.
        view.url("");
        assertEquals(R.drawable.common_net_error_icon, shownResource());

        // A path to a file that was never written also ends on the error drawable once loading
        // gives up.
        view.file(new File(folder.getRoot(), "missing.png").getAbsolutePath());
        settle();
        assertEquals(R.drawable.common_net_error_icon, shownResource());
    }
}
