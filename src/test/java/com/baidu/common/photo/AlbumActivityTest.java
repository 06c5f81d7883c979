/*
 * A ContentProvider registered under MediaStore's authority serves three real PNG files from a
 * temporary folder as the device's images. The test opens AlbumActivity, checks the album list,
 * captures the PhotoActivity intent it starts for a result, and builds that activity by hand from
 * it. It then picks photos with max_photo_num 1 and feeds the result back to AlbumActivity.
 * waitForUi polls the main looper because both screens fill their adapters asynchronously.
 */
package com.baidu.common.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.common.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Picking photos: the albums of the device's images, one album's photos, and the picked paths back. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /** The device's media store, holding the images the test put there (newest first). */
    public static class ImagesProvider extends ContentProvider {
        /**
         * Each row is {absolute path, album name}; static, so it survives between tests and
         * putImagesOnDevice clears it.
         */
        static final List<String[]> IMAGES = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Rows are returned in list order: the order argument is ignored, so the file names
            // never decide which image comes first.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] image : IMAGES) {
                // Any non-null selection is treated as a filter on album name with args[0]; the
                // selection text itself is never read. With no selection every image is returned.
                if (selection != null && !image[1].equals(args[0])) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // The DATA column gets the path and every other requested column gets the
                    // album name, so whatever grouping column the activity asks for, it groups by
                    // album.
                    row[i] = MediaStore.Images.Media.DATA.equals(projection[i]) ? image[0] : image[1];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private String camera1;
    private String camera2;
    private String download;

    @Before
    public void putImagesOnDevice() throws Exception {
        // camera1 is IMG_2.png and camera2 is IMG_1.png: the provider's row order, not the names,
        // makes camera1 the first Camera photo.
        camera1 = image("Camera", "IMG_2.png");
        camera2 = image("Camera", "IMG_1.png");
        download = image("Download", "saved.png");
        // Cleared before adding so that rows from an earlier test do not add to the counts below.
        ImagesProvider.IMAGES.clear();
        ImagesProvider.IMAGES.add(new String[]{camera1, "Camera"});
        ImagesProvider.IMAGES.add(new String[]{download, "Download"});
        ImagesProvider.IMAGES.add(new String[]{camera2, "Camera"});
        // Routes the activities' queries on MediaStore content URIs to ImagesProvider.
        Robolectric.setupContentProvider(ImagesProvider.class, MediaStore.AUTHORITY);
    }

    private String image(String dir, String name) throws Exception {
        File d = new File(folder.getRoot(), dir);
        d.mkdirs();
        File f = new File(d, name);
        // Writes a real 8x8 PNG so each path names a file that exists and decodes as an image.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(f);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return f.getAbsolutePath();
    }

    /**
     * Idles the main looper and sleeps 10 ms in turns until the view is an AdapterView with an
     * adapter set, or 5 s pass. It never fails on timeout; the assertions that follow do.
     */
    private static void waitForUi(View view) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // Gives work off the main thread time to post its results before the next idle.
            Thread.sleep(10);
        } while (!(view instanceof android.widget.AdapterView
                && ((android.widget.AdapterView<?>) view).getAdapter() != null)
                && System.currentTimeMillis() < end);
        // One more idle so results posted after the adapter was set are also applied.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsAlbumsAndReturnsThePickedPhoto() throws Exception {
        // The component is given by class name under the package com.baidu.consult, and
        // Robolectric builds the activity from this intent.
        Intent start = new Intent(Intent.ACTION_VIEW).setClassName("com.baidu.consult", AlbumActivity.class.getName());
        // Allows only one photo to be picked, which the clicks below rely on.
        start.putExtra("max_photo_num", 1);
        ActivityController<AlbumActivity> albums = Robolectric.buildActivity(AlbumActivity.class, start).setup();
        AlbumActivity albumActivity = albums.get();
        ListView list = albumActivity.findViewById(R.id.activity_photo_album_lv);
        waitForUi(list);

        // Three images in two albums: Camera (camera1, camera2) and Download (the saved image), so
        // 2 rows.
        assertEquals(2, list.getAdapter().getCount());
        // Expects Camera at row 0, the album of the first image the provider returns.
        View camera = list.getAdapter().getView(0, null, list);
        assertEquals("Camera", ((TextView) camera.findViewById(R.id.activity_photo_album_item_name_tv)).getText().toString());
        // Camera holds camera1 and camera2, so its count reads 2.
        assertEquals("2", ((TextView) camera.findViewById(R.id.activity_photo_album_item_count_tv)).getText().toString());

        // The row click should start PhotoActivity for a result; the test takes that intent
        // instead of letting it run.
        list.performItemClick(camera, 0, 0);
        ShadowActivity.IntentForResult opened = shadowOf(albumActivity).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), opened.intent.getComponent().getClassName());
        // The extra key is spelled ablum_name, exactly as the activities read it.
        assertEquals("Camera", opened.intent.getStringExtra("ablum_name"));

        // Built by hand from the captured intent, so PhotoActivity queries the provider with a
        // selection and gets only the Camera rows.
        PhotoActivity photoActivity = Robolectric.buildActivity(PhotoActivity.class, opened.intent).setup().get();
        GridView grid = photoActivity.findViewById(R.id.activity_photo_select_gv);
        waitForUi(grid);
        Button ok = photoActivity.findViewById(R.id.photo_title_right_btn);
        // The filtered query returns only camera1 and camera2.
        assertEquals(2, grid.getAdapter().getCount());
        // OK stays disabled until at least one photo is picked.
        assertFalse(ok.isEnabled());

        View first = grid.getAdapter().getView(0, null, grid);
        View second = grid.getAdapter().getView(1, null, grid);
        // Picks item 0, camera1, which is enough to enable OK.
        first.performClick();
        assertTrue(ok.isEnabled());
        // max_photo_num is 1: a second photo is refused and only the first comes back.
        second.performClick();
        ok.performClick();

        // OK is expected to finish the screen with RESULT_OK and the picked paths under
        // selected_photos.
        assertTrue(photoActivity.isFinishing());
        Intent picked = shadowOf(photoActivity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(photoActivity).getResultCode());
        ArrayList<String> paths = picked.getStringArrayListExtra("selected_photos");
        assertEquals(1, paths.size());
        assertEquals(camera1, paths.get(0));

        // Hands the PhotoActivity result to AlbumActivity as if it had returned; AlbumActivity
        // must finish and pass the same list on.
        shadowOf(albumActivity).receiveResult(opened.intent, Activity.RESULT_OK, picked);
        assertTrue(albumActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(albumActivity).getResultCode());
        assertEquals(paths, shadowOf(albumActivity).getResultIntent().getStringArrayListExtra("selected_photos"));
    }
}
