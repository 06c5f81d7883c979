/*
 * Both loads share query, which asks the external images table for the file path and bucket name,
 * sorted by modification date descending. getInstance builds a new loader on every call, and
 * release makes every later query return null, so loads after it give empty lists.
 */
package com.baidu.common.photo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's images from the media store, newest first, grouped into albums by their
 * folder (bucket) name.
 */
public class PhotoLoader {

    /**
     * Column order matters: the loops read the path at index 0 and the bucket at index 1.
     */
    private static final String[] PROJECTION = {
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };
    private static final String ORDER = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

    private Context context;

    private PhotoLoader(Context context) {
        // Keeps the application context when there is one, so the loader does not hold on to an
        // activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static PhotoLoader getInstance(Context context) {
        return new PhotoLoader(context);
    }

    /** The albums in the order of their newest image. */
    public List<Album> loadAlbums() {
        // LinkedHashMap keeps buckets in first-seen order; since rows come newest first, that is
        // the order of each bucket's newest image, and that image becomes the cover. E.g. rows
        // Camera/c3, Screenshots/s1, Camera/c2 give Camera (cover c3, 2 photos) and then
        // Screenshots (1 photo).
        Map<String, Album> albums = new LinkedHashMap<>();
        Cursor cursor = query(null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    String bucket = cursor.getString(1);
                    // Rows without a path or a bucket name are skipped and not counted.
                    if (path == null || bucket == null) {
                        continue;
                    }
                    Album album = albums.get(bucket);
                    if (album == null) {
                        album = new Album(bucket, path);
                        albums.put(bucket, album);
                    }
                    album.addPhoto();
                }
            } finally {
                cursor.close();
            }
        }
        return new ArrayList<>(albums.values());
    }

    /** The images of one album, newest first. */
    public List<Photo> loadPhotos(String albumName) {
        List<Photo> photos = new ArrayList<>();
        Cursor cursor = query(MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?",
                new String[]{albumName == null ? "" : albumName});
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    if (path != null) {
                        Photo photo = new Photo();
                        photo.setPath(path);
                        photos.add(photo);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return photos;
    }

    private Cursor query(String selection, String[] args) {
        // Read once into a local, so a concurrent release cannot null it between the check and the
        // use.
        Context ctx = context;
        if (ctx == null) {
            return null;
        }
        ContentResolver resolver = ctx.getContentResolver();
        // The resolver may return null, which both loads treat as no images.
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection,
                args, ORDER);
    }

    /** Drops the context; the loader loads nothing after this. */
    public void release() {
        context = null;
    }
}
