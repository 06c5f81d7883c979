/*
 * Static helpers that let an activity take a photo with the camera or pick photos from an in-app
 * album, turn the activity result into files, and crop a photo with UCrop. A pick starts with
 * pickAvatar, which stores a new tag in pendingPickTag and opens a choice dialog. The camera
 * choice writes into a temp file named by that tag, and the album choice opens AlbumActivity. The
 * caller forwards its activity results to parsePickedFile or parsePickedFiles, which use
 * pendingPickTag to find the camera file, or read the selected_photos extra for album results, and
 * emit through the ThreadTransformers new-thread transformer. Cropping works the same way:
 * startCrop writes to a numbered cache file, and getCropFile returns that file once isCropResult
 * is true.
 */
package com.baidu.iknow.core.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.baidu.common.photo.AlbumActivity;
import com.baidu.consult.core.R;
import com.baidu.consult.core.subscription.ErrorReportingSubscriber;
import com.baidu.consult.core.subscription.ThreadTransformers;
import com.baidu.iknow.core.KsBaseApplication;
import com.baidu.iknow.core.activity.KsBaseActivity;
import com.baidu.iknow.core.support.TouchAlphaListener;
import com.jakewharton.rxbinding.view.RxView;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import rx.Observable;
import rx.functions.Action1;

public class PhotoPickHelper {

    /**
     * Request codes passed to startActivityForResult; isPhotoRequestCode and both parse methods
     * match results against these two values.
     */
    private static final int REQUEST_CAMERA = 0x1100;
    private static final int REQUEST_ALBUM = 0x1101;
    /**
     * Shared counter that gives each pick a distinct tag, so each camera capture gets its own temp
     * file name, e.g. PICK_AVATAR_0 and then PICK_AVATAR_1.
     */
    public static final AtomicInteger requestCounter = new AtomicInteger();

    public static boolean isPhotoRequestCode(int requestCode) {
        return requestCode == REQUEST_CAMERA || requestCode == REQUEST_ALBUM;
    }

    //相机取图片
    public static String pendingPickTag = "";

    /**
     * Sets pendingPickTag before showing the dialog, because the parse methods later look up the
     * camera file by that same tag; the album is limited to one photo here.
     */
    public static void pickAvatar(final KsBaseActivity activity) {
        pendingPickTag = "PICK_AVATAR_" + requestCounter.getAndIncrement();
        showPickDialog(activity, null, pendingPickTag, 1);
    }

    /**
     * Same as the one-argument form, but the album may return up to maxNum photos; parsePickedFile
     * still emits only the first, so parsePickedFiles is needed for several.
     */
    public static void pickAvatar(KsBaseActivity activity, int maxNum) {
        pendingPickTag = "PICK_AVATAR_" + requestCounter.getAndIncrement();
        showPickDialog(activity, null, pendingPickTag, maxNum);
    }

    public static Observable<File> parsePickedFile(int requestCode, final int resultCode, final Intent data) {
        // A cancel clears the tag, so a later stray result is dropped by the empty-tag check
        // below.
        if (resultCode == Activity.RESULT_CANCELED) {
            pendingPickTag = "";
            return Observable.empty();
        }

        // No pick in progress, either never started or already cancelled, so nothing is emitted.
        if (TextUtils.isEmpty(pendingPickTag)) {
            return Observable.empty();
        }

        // The camera wrote into the temp file named by the tag, so the file is rebuilt from the
        // tag instead of being read from data.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            File srcFile = getTempFile(pendingPickTag);
            return Observable.just(srcFile)
                    .doOnNext(new Action1<File>() {
                        @Override
                        public void call(File file) {
                            fixOrientation(file);
                        }

                        // Reads the EXIF orientation and, if it is not 0, decodes the photo,
                        // rotates the pixels and rewrites the same file as JPEG at quality 100 so
                        // it displays upright; an IOException is only logged.
                        public void fixOrientation(File file) {
                            try {
                                //handle相机方向错误
                                int degree = readExifRotation(file.getAbsolutePath());
                                if (degree != 0) {
                                    Bitmap decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                                    decodeFile = rotateBitmap(degree, decodeFile);
                                    OutputStream fos = new BufferedOutputStream(new FileOutputStream(file));
                                    decodeFile.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                    fos.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .compose(ThreadTransformers.<File>getNewThreadTransformer());
        }

        if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK) {
            // The album returns paths in the selected_photos extra; only the first is used, and a
            // null or empty list falls through to an empty result.
            ArrayList<String> files = data.getStringArrayListExtra("selected_photos");
            if (files != null && !files.isEmpty()) {
                File file = new File(files.get(0));
                return Observable.just(file)
                        .compose(ThreadTransformers.<File>getNewThreadTransformer());
            }
        }

        return Observable.empty();
    }

    /**
     * Like parsePickedFile, but emits every selected album photo as one list; the camera case adds
     * the temp file without the rotation step and without checking RESULT_OK, so any result other
     * than a cancel counts.
     */
    public static Observable<List<File>> parsePickedFiles(int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_CANCELED) {
            pendingPickTag = "";
            return Observable.empty();
        }

        if (TextUtils.isEmpty(pendingPickTag)) {
            return Observable.empty();
        }

        List<File> fileList = new ArrayList<>();

        if (requestCode == REQUEST_CAMERA) {
            File srcFile = getTempFile(pendingPickTag);
            fileList.add(srcFile);
        } else if (requestCode == REQUEST_ALBUM) {
            ArrayList<String> files = data.getStringArrayListExtra("selected_photos");
            if (files != null && !files.isEmpty()) {
                for (String path : files) {
                    File file = new File(path);
                    fileList.add(file);
                }
            }
        }
        // An album result with no paths or an unknown request code leaves the list empty, and then
        // nothing is emitted instead of an empty list.
        if (!fileList.isEmpty()) {
            return Observable.just(fileList)
                    .compose(ThreadTransformers.<List<File>>getNewThreadTransformer());
        } else {
            return Observable.empty();
        }

    }

    /**
     * The tag names the camera temp file and must equal pendingPickTag for the parse methods to
     * find the photo; hasSelected and maxNum are passed only to the album.
     */
    public static void showPickDialog(final KsBaseActivity activity, final ArrayList<String> hasSelected, final String tag,
        final int maxNum) {
        final CustomDialog dialog = new CustomDialog(activity);
        dialog.setCustomView(R.layout.photopick_dialog);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancel);
        cancelButton.setOnTouchListener(TouchAlphaListener.INSTANCE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // throttleFirst drops further taps within one second of the first, so a double tap starts
        // the camera once; the dialog closes right away, while the permission answer may arrive
        // later.
        RxView.clicks(dialog.findViewById(R.id.camera)).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorReportingSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        super.onNext(aVoid);
                        activity.requestPermissions(
                                new String[] {
                                        Manifest.permission.CAMERA,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                },
                                new KsBaseActivity.PermissionCallback() {
                                    @Override
                                    public void onResult(String[] permissions, boolean authorized) {
                                        if (authorized) {
                                            startCamera(activity, tag);
                                        }
                                    }
                                });
                        dialog.dismiss();
                    }
                });
        // The album needs only the storage permission; the same one-second throttle applies.
        RxView.clicks(dialog.findViewById(R.id.albumn)).throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new ErrorReportingSubscriber<Void>() {
                    @Override
                    public void onNext(Void aVoid) {
                        super.onNext(aVoid);
                        activity.requestPermissions(
                                new String[] {
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                },
                                new KsBaseActivity.PermissionCallback() {
                                    @Override
                                    public void onResult(String[] permissions, boolean authorized) {
                                        if (authorized) {
                                            startAlbum(activity, hasSelected, maxNum);
                                        }
                                    }
                                });
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * selected_photos is also the key the parse methods read the album's answer from, and
     * REQUEST_ALBUM marks that answer.
     */
    private static void startAlbum(KsBaseActivity activity, ArrayList<String> hasSelected, int maxNum) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra("selected_photos", hasSelected);
        intent.putExtra("max_photo_num", maxNum);
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    private static void startCamera(KsBaseActivity activity, String tag) {
        // 启动camera, 需要外部存储上有一个临时文件
        File cameraTmp = getTempFile(tag);
        // getTempFile returns null when the storage or folder cannot be used; the user then sees
        // the sdcard_disable message and no camera starts.
        if (cameraTmp == null || !cameraTmp.exists()) {
            activity.showToast(R.string.sdcard_disable);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file is shared as a FileProvider content Uri, and every activity that can handle the
        // capture intent gets read and write access to it, because the camera app writes the
        // picture into this Uri.
        Uri uri = FileProvider.getUriForFile(activity, "com.baidu.consult.fileprovider", cameraTmp);
        List<ResolveInfo> resInfoList =
                activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo info : resInfoList) {
            String packageName = info.activityInfo.packageName;
            activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra("android.intent.extra.screenOrientation", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            // Starting can fail, for example when no camera app is installed; this is reported by
            // a toast instead of crashing.
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } catch (Exception e) {
            activity.showToast(R.string.error_start_camera);
        }
    }

    /**
     * Returns base/wenka/tmp/tag, creating the folders and an empty file as needed, e.g. tag
     * PICK_AVATAR_0 gives .../wenka/tmp/PICK_AVATAR_0; an existing file is reused, and null is
     * returned if the base is not a directory or creation fails.
     */
    public static File getTempFile(String tag) {
        File baseFile = Environment.getExternalStorageDirectory();
        // With non-emulated external storage, the app's private files dir is used as the base
        // instead.
        if (!Environment.isExternalStorageEmulated()) {
            baseFile = KsBaseApplication.getInstance().getFilesDir();
        }
        File result = null;
        try {
            if (baseFile != null && baseFile.isDirectory()) {
                File dir = new File(baseFile + "/wenka/tmp");
                if (dir.exists() || dir.mkdirs()) {
                    File tmp = new File(dir, tag);
                    if (tmp.exists() || tmp.createNewFile()) {
                        result = tmp;
                    }
                }
            }
        } catch (IOException pE) {
            pE.printStackTrace();
        }
        return result;
    }

    /**
     * Maps the EXIF orientation tag to 90, 180 or 270 degrees; normal, missing, mirrored or
     * unreadable values all give 0.
     */
    public static int readExifRotation(String filepath) {
        try {
            ExifInterface exifInterface = new ExifInterface(filepath);
            int rotation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns a new filtered bitmap rotated by angle; for 90 or 270 degrees the width and height
     * swap, e.g. 4000x3000 becomes 3000x4000.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap originalBitmap) {
        Matrix m = new Matrix();
        m.postRotate(angle);
        return Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(),
                originalBitmap.getHeight(), m, true);
    }

    /**
     * Only the request code and RESULT_OK are checked; the cropped image is read from getCropFile,
     * not from data.
     */
    public static boolean isCropResult(int requestCode, int resultCode, Intent data) {
        return requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK;
    }

    /**
     * Numbers the crop output files; startCrop increments it and getCropFile reads it, so
     * getCropFile names the most recently started crop.
     */
    private static AtomicInteger cropCounter = new AtomicInteger();

    /**
     * Defaults to a result of at most 720x500 pixels.
     */
    public static void startCrop(Activity activity, File file, boolean circleCrop) {
        startCrop(activity, file, 720, 500, circleCrop);
    }

    public static void startCrop(Activity activity, File file) {
        startCrop(activity, file, 720, 500, false);
    }

    public static void startCrop(Activity activity, File file, int maxWidth, int maxHeight, boolean circleCrop) {
        // The first crop writes crop_1 in the cache dir and the next writes crop_2, so a new crop
        // does not overwrite an earlier result.
        Uri destUri = Uri.fromFile(new File(activity.getCacheDir(), "crop_" + cropCounter.incrementAndGet()));
        Uri srcUri = Uri.fromFile(file);
        UCrop ucrop = UCrop.of(srcUri, destUri);
        // UCrop scales its result down to fit within these bounds.
        ucrop.withMaxResultSize(maxWidth, maxHeight);

        UCrop.Options options= new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setHideBottomControls(true);
        // circleCrop only sets the circular dimmed overlay in the crop screen.
        options.setCircleDimmedLayer(circleCrop);
        options.setAllowedGestures(1, 1, 1);
        ucrop.withOptions(options);

        ucrop.start(activity);
    }

    /**
     * Call only after startCrop; the name is rebuilt from the counter's current value instead of a
     * stored Uri, e.g. after crop_2 is started it returns crop_2.
     */
    public static File getCropFile(Activity activity) {
        return new File(activity.getCacheDir(), "crop_" + cropCounter.get());
    }
}
