/*
 * An HttpServer on a free local port serves one 40x20 PNG for every path under /img/ and counts
 * the requests. The first test opens two URLs at index 1, waits until both pages have loaded,
 * checks the shown image's size, saves it and expects exactly one request per image. The second
 * saves an image given by a plain file path and compares file sizes. waitFor polls the main looper
 * with a wall-clock timeout, and the toast announcing the save serves as the signal that saving
 * has finished.
 */
package com.baidu.common.widgets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.common.helper.AppContext;
import com.baidu.common.widgets.ResourceIds;
import com.baidu.iknow.imageloader.request.ImageLoader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/** Browsing images: the page shown, the image loaded from the network, saving it to the device. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowserActivityTest {

    private HttpServer server;
    /**
     * Atomic because the server's handler thread increments it while the test thread reads it.
     */
    private final AtomicInteger fetches = new AtomicInteger();

    @Before
    public void setUp() throws IOException {
        // 40x20 so the displayed drawable's size can be checked against known numbers.
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        // Port 0 lets the OS pick a free port, read back later from getAddress(); backlog 0 means
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path under /img/ gets the same bytes, so first.png and second.png differ only in
        // URL.
        server.createContext("/img/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                fetches.incrementAndGet();
                exchange.getResponseHeaders().add("Content-Type", "image/png");
                // Sends the exact body length, so the client receives a sized, complete response.
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        // Set before ImageLoader.init so code that reads AppContext.appContext finds the test
        // application.
        AppContext.appContext = RuntimeEnvironment.getApplication();
        ImageLoader.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once without waiting for exchanges still open.
        server.stop(0);
    }

    /**
     * Idles the main looper, tests the condition, then sleeps 10 ms, for up to 10 s; returns false
     * on timeout so the caller's assertTrue reports which wait failed.
     */
    private static boolean waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void showsTheChosenImageAndSavesIt() throws Exception {
        // The URL base is built from the port the OS chose.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/";
        ArrayList<String> urls = new ArrayList<>();
        urls.add(base + "first.png");
        urls.add(base + "second.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class);
        intent.putStringArrayListExtra(ImageBrowserActivity.INPUT_IMAGE_URLS, urls);
        // Index 1 opens on the second image, so the label reads 2/2 (index + 1 over the list size)
        // and the pager is at item 1.
        intent.putExtra(ImageBrowserActivity.INPUT_IMAGE_INDEX, 1);

        final ImageBrowserActivity activity = Robolectric.buildActivity(ImageBrowserActivity.class, intent)
                .setup().get();

        assertEquals("2/2", ((TextView) activity.findViewById(ResourceIds.Id.aib_tv_page_number)).getText().toString());
        final GalleryViewPager pager = activity.findViewById(ResourceIds.Id.aib_gvp_gallery_view_pager);
        assertEquals(1, pager.getCurrentItem());
        // Done only when the pager holds both pages and neither shows its loading view, so the
        // first page's image must load too.
        assertTrue("the images were not loaded", waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    // Every page has this loading view, so findViewById returns non-null for each
                    // child.
                    View loading = pager.getChildAt(i).findViewById(ResourceIds.Id.aibpi_rl_loading_view);
                    if (loading.getVisibility() != View.GONE) {
                        return false;
                    }
                }
                return pager.getChildCount() == 2;
            }
        }));
        // The pager keeps the shown page's image view.
        GestureImageView image = pager.mCurrentView;
        assertNotNull(image);
        Drawable shown = image.getDrawable();
        // The drawable's intrinsic size must be the served bitmap's 40x20.
        assertEquals(40, shown.getIntrinsicWidth());
        assertEquals(20, shown.getIntrinsicHeight());

        activity.findViewById(ResourceIds.Id.aib_ib_save).performClick();
        // The saved name is the last segment of the current page's URL, second.png, inside an
        // iknow folder under IMAGE_DIR.
        final File saved = new File(new File(ImageBrowserActivity.IMAGE_DIR, "iknow"), "second.png");
        assertTrue("the image was not saved", waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The toast shows only after saving ends, so its appearance marks completion.
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }));
        // Here only a non-empty file is required.
        assertTrue(saved.length() > 0);
        assertEquals(activity.getString(ResourceIds.String.picture_saved_in, saved.getAbsolutePath()),
                ShadowToast.getTextOfLatestToast());
        // Both pages and the save come from one fetch per image: the save uses the cached file.
        assertEquals(2, fetches.get());
    }

    @Test
    public void savesAnImageGivenByItsLocalPath() throws Exception {
        // A PNG in the app's cache dir, given below by absolute path instead of a URL, so the
        // server is never used.
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "local.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new java.io.FileOutputStream(local)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> urls = new ArrayList<>();
        urls.add(local.getAbsolutePath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class);
        intent.putStringArrayListExtra(ImageBrowserActivity.INPUT_IMAGE_URLS, urls);
        // No INPUT_IMAGE_INDEX extra is given; the single image is the one shown.
        final ImageBrowserActivity activity = Robolectric.buildActivity(ImageBrowserActivity.class, intent)
                .setup().get();

        activity.findViewById(ResourceIds.Id.aib_ib_save).performClick();
        // The saved name is the local file's own name, local.png.
        final File saved = new File(new File(ImageBrowserActivity.IMAGE_DIR, "iknow"), "local.png");
        assertTrue("the image was not saved", waitFor(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        }));
        // Equal lengths show the saved file has the local file's size, as a byte-for-byte copy
        // would.
        assertEquals(local.length(), saved.length());
        assertEquals(activity.getString(ResourceIds.String.picture_saved_in, saved.getAbsolutePath()),
                ShadowToast.getTextOfLatestToast());
    }
}
