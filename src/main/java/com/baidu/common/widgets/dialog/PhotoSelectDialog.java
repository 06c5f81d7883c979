/*
 * Offers a two-item menu, camera or album, and returns the chosen photo paths to a listener. The
 * builder constructor copies settings from PhotoSelectBuilder, fixes the size limits and wires the
 * menu items to openCamera and openAlbum, which both need a writable temp file on external
 * storage. onActivityResult routes the returned results by request code: 0 camera, 1 album, 2
 * crop. Album results pass straight to the listener. A camera photo is optionally cropped,
 * otherwise downscaled and rotated upright in place by resizeBitmap, then its path is reported and
 * the dialog dismissed. resizeBitmap, saveBitmapToFile and bitmap2Bytes rewrite the temp file as
 * JPEG.
 */
package com.baidu.common.widgets.dialog;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.baidu.common.helper.FileUtils2;
import com.baidu.common.helper.LogUtils2;
import com.baidu.common.helper.NetworkUtils2;
import com.baidu.common.photo.AlbumActivity;
import com.baidu.common.widgets.ResourceIds;
import com.baidu.common.widgets.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PhotoSelectDialog extends DialogFragment {
    public static final String SELECTED_PHOTOS = "selected_photos";
    public static final String RESULT_PHOTO_FILE = "result_photo_file";
    public static final int LIMIT_DEFAULT = 0;
    /**
     * Bit flags combined into limitType: 0x1 limits file size, 0x10 width, 0x100 height; 0x110
     * limits width and height together.
     */
    public static final int LIMIT_SIZE = 0x1;
    public static final int LIMIT_WIDTH = 0x10;
    public static final int LIMIT_HEIGHT = 0x100;
    public static final int INTENT_SELECT_PHOTO = 1;
    public static final String TAG = "PhotoSelectDialog";

    PhotoSelectType selectType = null;
    ArrayList<String> selectedPhotos;
    PhotoSelectBuilder.ResultListener callback;
    boolean needCrop = false;
    private FragmentManager fragmentManager;
    private Context context;
    /**
     * Shared by openCamera/openAlbum and onActivityResult; the camera writes into it, and crop and
     * resize overwrite it.
     */
    private File tempFile;
    private CustomAlertDialog.Builder alertBuilder;
    private String imageSuffix = ".jpg";
    String title;
    int maxPhotoCount;
    private int limitType = LIMIT_DEFAULT;
    private int maxHeight = 0;
    private int maxWidth = 0;
    private int maxSize = 0;

    /**
     * No-argument constructor leaves context, callback and alertBuilder null; onCreateDialog then
     * builds an empty alert builder.
     */
    public PhotoSelectDialog() {}

    public PhotoSelectDialog(Context context, PhotoSelectBuilder builder) {
        this.context = context;
        this.needCrop = builder.needCrop;
        this.selectedPhotos = builder.selectedPhotos;
        // The size type comes from the network state; only when neither check is true does the
        // builder's type apply, defaulting to DEFAULT.
        if (NetworkUtils2.isWifiConnected() || NetworkUtils2.is3GConnected()) {
            this.selectType = PhotoSelectType.NOT_WIFI;
        } else {
            this.selectType = builder.selectType == null ? PhotoSelectType.DEFAULT: builder.selectType;
        }

        this.callback = builder.callback;
        // A zero width or height in the builder falls back to the type's value, e.g. DEFAULT gives
        // 480 wide and 640 high.
        this.maxHeight = (builder.height == 0 ? this.selectType.height : builder.height);
        this.maxWidth = (builder.width == 0 ? this.selectType.width : builder.width);
        // Only width and height are limited here; the size bit is never set in this path.
        this.limitType = LIMIT_WIDTH | LIMIT_HEIGHT;
        this.title = (TextUtils.isEmpty(builder.title) ? context.getString(ResourceIds.String.photo_title): builder.title);
        this.maxPhotoCount = builder.maxPhotoCount;

        this.alertBuilder = new CustomAlertDialog.Builder(context);
        alertBuilder.setTitle(this.title);
        final String[] choices = context.getResources().getStringArray(ResourceIds.Array.photo_select);
        alertBuilder.setItems(choices);
        alertBuilder.setItemsClickListener(new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Item 0 opens the camera and item 1 the album; any other index does nothing and
                // leaves the dialog open.
                switch (which) {
                    case 0:
                        openCamera();
                        break;

                    case 1:
                        openAlbum();
                        break;

                    default:
                        break;
                }
            }
        });
    }

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (this.alertBuilder == null) {
            this.alertBuilder = new CustomAlertDialog.Builder(getActivity());
        }
        return this.alertBuilder.create();
    }

    public void show() {
        // If the context is not a FragmentActivity, the manager set earlier by
        // show(FragmentManager) is reused, or null if none was set.
        if (this.context instanceof FragmentActivity) {
            this.fragmentManager = ((FragmentActivity) this.context).getSupportFragmentManager();
        }
        show(this.fragmentManager, "PhotoSelectDialog");
    }

    public void show(FragmentManager manager) {
        this.fragmentManager = manager;
        show(this.fragmentManager, "PhotoSelectDialog");
    }

    public void dismiss() {
        super.dismiss();
    }

    private void showToast(int resId) {
        ToastUtils.getInstance().show(resId);
    }

    private void openCamera() {
        // The camera writes into this file, so it must exist before launch; a missing external
        // storage directory yields null and the dialog closes.
        this.tempFile = createTempFile();
        if ((this.tempFile == null) || !this.tempFile.exists()) {
            showToast(ResourceIds.String.sdcard_disable);
            dismiss();
            return;
        }
        // "output" is the extra under which the camera app receives the file Uri to write the
        // full-size photo; request code 0 marks a camera result.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        intent.putExtra("output", Uri.fromFile(this.tempFile));
        intent.putExtra("android.intent.extra.screenOrientation", 1);
        try {
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            showToast(ResourceIds.String.error_start_camera);
            dismiss();
        }
    }

    private void openAlbum() {
        // A temp file is made here too, though album results come back as a path list and do not
        // use it.
        this.tempFile = createTempFile();
        if ((this.tempFile == null) || !this.tempFile.exists()) {
            showToast(ResourceIds.String.sd_card_unvailable);
            dismiss();
            return;
        }
        // Preselected paths and the count limit go to AlbumActivity; request code 1 marks its
        // result.
        Intent intent = new Intent(this.context, AlbumActivity.class);
        intent.putExtra("selected_photos", this.selectedPhotos);
        intent.putExtra("max_photo_num", this.maxPhotoCount);
        startActivityForResult(intent, 1);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        InputStream inputStream = null;
        OutputStream fos = null;
        // A result code of 0 (cancel) closes the dialog for any request.
        if (resultCode == 0) {
            dismiss();
            return;
        }
        // Album returns its selection under the same "selected_photos" key; the list goes to the
        // listener unchanged.
        if ((requestCode == 1) && (data != null)) {
            try {
                ArrayList<String> selectedPhotos = data.getStringArrayListExtra("selected_photos");
                this.callback.onPhotosSelected(selectedPhotos, this);
                dismiss();
            } catch (Exception e) {
                return;
            }
        } else {
            try {
                // A camera result of -1 (OK) with an existing file either starts a crop and waits
                // for request 2, or, without needCrop, falls through to resizing below.
                if ((requestCode == 0) && (resultCode == -1) && (this.tempFile != null) && this.tempFile.exists()) {
                    Uri uri = Uri.fromFile(this.tempFile);
                    Intent crop = getCropImageIntent(uri);
                    if (this.needCrop) {
                        startActivityForResult(crop, 2); // jump out
                        return;
                    }
                }
                if (requestCode == 2) {
                    if (resultCode == -1) {
                        // The crop activity may return the image inline as a Bitmap under "data"
                        // (asked for by return-data) or as a content Uri; either way the temp file
                        // receives it.
                        Bundle extras = data == null ? null : data.getExtras();
                        Bitmap bitmap = extras == null ? null : (Bitmap) extras.get("data");
                        if (bitmap != null) {
                            saveBitmapToFile(bitmap, this.tempFile);
                        } else if ((data != null) && (data.getData() != null)) {
                            Uri uri = data.getData();
                            // A Uri equal to the temp file means the result is already in place,
                            // so no copy is made.
                            if (!uri.equals(Uri.fromFile(this.tempFile))) {
                                try {
                                    InputStream is = this.context.getContentResolver().openInputStream(uri);
                                    inputStream = is;
                                    if ((inputStream != null) && this.tempFile.exists()) {
                                        fos = FileUtils2.openOutputStream(this.tempFile, false);
                                        FileUtils2.copyStream(inputStream, fos);
                                    }
                                } catch (Exception e) {
                                } finally {
                                    FileUtils2.closeQuietly(inputStream);
                                    FileUtils2.closeQuietly(fos);
                                }
                            }
                        }
                    }
                } else {
                    // Reached for a camera result without crop; cropped results skip resizing
                    // since the crop already fixes the size.
                    resizeBitmap(this.context, this.tempFile, this.limitType, this.maxWidth, this.maxHeight, this.maxSize);
                }
                Intent i = new Intent();
                if ((this.tempFile != null) && this.tempFile.exists()) {
                    i.putExtra("result_photo_file", this.tempFile);
                }
                // The listener always gets one entry, the temp file path, even if resizing failed;
                // a null tempFile throws and the catch drops the result.
                List<String> photoList = new ArrayList<>();
                photoList.add(this.tempFile.getPath());
                this.callback.onPhotosSelected(photoList, this);
                dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Makes an empty file named by the current time in milliseconds with the .jpg suffix under
     * iknow/tmp in external storage; returns null if the directory or file cannot be made.
     */
    public File createTempFile() {
        File tmpFile = null;
        Date date = new Date();
        File path = Environment.getExternalStorageDirectory();
        if ((path != null) && path.isDirectory()) {
            try {
                File directory = new File(path + "/iknow/tmp");
                if ((directory.exists()) || (directory.mkdirs())) {
                    String fileName = "" + date.getTime();
                    File f = new File(directory, fileName + this.imageSuffix);
                    // An existing file is accepted, so two calls in the same millisecond share one
                    // file.
                    if ((f.exists()) || (f.createNewFile())) {
                        tmpFile = f;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return tmpFile;
    }

    public static enum PhotoSelectType {
        /**
         * Each constant lists width then height: ARTICLE 1024 x 1024, NOT_WIFI 800 x 1280, DEFAULT
         * 480 x 640.
         */
        ARTICLE(1024, 1024), NOT_WIFI(800, 1280), DEFAULT(480, 640);
        int width = 0;
        int height = 0;

        private PhotoSelectType(int hi, int wi) {
            this.width = hi;
            this.height = wi;
        }

        public int getWidth() {
            return this.width;
        }

        public int getHeight() {
            return this.height;
        }
    }

    public boolean saveBitmapToFile(Bitmap bitmap, File file) {
        // Fails for a null bitmap or file, or when an existing file cannot be deleted; the file is
        // then recreated and filled with JPEG data at quality 70.
        if ((bitmap == null) || (file == null) || (file.exists()) && (!file.delete())) {
            return false;
        }
        boolean result = false;
        FileOutputStream fos = null;
        try {
            if (!file.createNewFile()) {
                return false;
            }
            if (bitmap.isRecycled()) {
                return false;
            }
            byte[] bytes = null;
            if ((bytes = bitmap2Bytes(bitmap, 70)) == null) {
                return false;
            }
            // Nothing is written for an empty byte array, and the result stays false.
            if (bytes.length > 0) {
                fos = new FileOutputStream(file);
                fos.write(bytes);
                fos.flush();
                result = true;
            }
        } catch (IOException e) {
            LogUtils2.logError(TAG, "sage image file error");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils2.logError(TAG, "sage image file error");
                }
            }
        }
        return result;
    }

    public static class PhotoSelectBuilder {
        public String title;
        public boolean needCrop;
        public int maxPhotoCount;
        public ArrayList<String> selectedPhotos;
        public ResultListener callback;
        public int width;
        public int height;
        public PhotoSelectDialog.PhotoSelectType selectType;

        public static abstract interface ResultListener {
            public abstract void onPhotosSelected(List<String> paramList, PhotoSelectDialog paramDialog);
        }
    }

    /**
     * Asks for a square crop scaled to 110 x 110 with the bitmap returned inline, which is what
     * the request-2 branch reads from the "data" extra.
     */
    public Intent getCropImageIntent(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 110);
        intent.putExtra("outputY", 110);
        intent.putExtra("return-data", true);
        return intent;
    }

    /**
     * Maps the EXIF orientation tag to a clockwise rotation: 3 gives 180, 6 gives 90, 8 gives 270;
     * 1 or any other value, or an unreadable file, gives 0.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt("Orientation", 1);
            switch (orientation) {
                case 3:
                    degree = 180;
                    break;

                case 8:
                    degree = 270;
                    break;

                case 6:
                    degree = 90;
                }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public boolean resizeBitmap(Context context, File file, int mode, int maxWidth, int maxHeight, int maxSize) {
        // A mode of 0 leaves the file untouched and reports success.
        if (mode == 0) {
            return true;
        }
        if ((file == null) || (!file.exists())) {
            return false;
        }
        int degree = readPictureDegree(file.getAbsolutePath());
        Uri uri = Uri.fromFile(file);
        if ((uri == null) || (context == null)) {
            return false;
        }
        ContentResolver cr = context.getContentResolver();
        boolean result = false;
        Bitmap bitmap = null;
        ParcelFileDescriptor descriptor = null;
        try {
            descriptor = cr.openFileDescriptor(uri, "r");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inDither = false;
            // First decode reads only the dimensions, without allocating pixels, so the sample
            // size can be chosen before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);

            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;
            // for these rotations, use the longer side as the height
            if (((degree == 0) || (degree == 90) || (degree == 270)) && (originalWidth > originalHeight)) {
                originalWidth = options.outHeight;
                originalHeight = options.outWidth;
            }
            float scaleFactor = 1.0F;

            // The width factor is how many times the image exceeds maxWidth, never below 1; the
            // height factor below works the same way, and the larger of the two wins.
            if (((mode & 0x10) == 16) && (maxWidth > 0)) {
                scaleFactor = originalWidth * 1.0F / maxWidth;
                if (scaleFactor < 1.0F)
                    scaleFactor = 1.0F;
            }

            float scaleFactorHeight = 1.0F;

            if (((mode & 0x100) == 256) && (maxHeight > 0)) {
                scaleFactorHeight = originalHeight * 1.0F / maxHeight;
                if (scaleFactorHeight < 1.0F)
                    scaleFactorHeight = 1.0F;
            }

            if (!(scaleFactor > scaleFactorHeight)) {
                scaleFactor = scaleFactorHeight;
            }
            
            // Worked case: a 3000 x 4000 photo with limits 480 x 640 gives factors 6.25 and 6.25,
            // so scaleFactor2 is 39.0625 and the square root rounded up makes inSampleSize 7.
            float scaleFactor2 = scaleFactor*scaleFactor;
            if (((mode & LIMIT_SIZE) == LIMIT_SIZE) && (maxSize > 0)) {
                InputStream is = new FileInputStream(file);
                // Size is counted in KB from the bytes available on the stream; when it still
                // exceeds maxSize after dividing by scaleFactor2 squared, scaleFactor2 becomes
                // size / maxSize.
                int size = is.available() / 1024;
                is.close();
                if (size / (scaleFactor2 * scaleFactor2) > maxSize) {
                    scaleFactor2 = (float) size / maxSize;
                }
            }

            scaleFactor = (int) Math.ceil((float) Math.sqrt(scaleFactor2));
            // Factors of 1 or less decode at full size.
            options.inSampleSize = (scaleFactor <= 1.0F ? 1 : (int) scaleFactor);
            options.inJustDecodeBounds = false;

            bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, options);
            if (bitmap != null) {
                // After the real decode outWidth and outHeight hold the decoded size, so this call
                // keeps the same dimensions; the source is recycled only when a new bitmap was
                // returned.
                Bitmap res = Bitmap.createScaledBitmap(bitmap, options.outWidth, options.outHeight, true);
                if (res != bitmap) {
                    bitmap.recycle();
                }
                
                descriptor.close();
                Matrix matrix;
                // The pixels are rotated by the EXIF degree, so the saved JPEG is upright without
                // needing the tag.
                if (degree != 0) {
                    matrix = new Matrix();
                    matrix.setRotate(degree);
                    res = Bitmap.createBitmap(res, 0, 0, res.getWidth(), res.getHeight(), matrix, true);
                }

                // Overwrites the source file in place with the scaled, rotated JPEG.
                result = saveBitmapToFile(res, file);
            }
        } catch (IOException e) {
            result = false;
        } catch (OutOfMemoryError e) {
            result = false;
        } finally {
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException e) {
                    result = false;
                }
            }
        }
        return result;
    }

    public byte[] bitmap2Bytes(Bitmap bm, int quality) {
        // Compresses to JPEG in memory; the starting buffer size only avoids early growth, since
        // the stream expands as needed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(4384);
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }
}
