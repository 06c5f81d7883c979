/*
 * Builds an image browser config from either local files or image address strings. Each factory
 * turns its input into an ArrayList of strings in input order and stores it under "image_urls". It
 * stores the start position under "image_index". Neither factory checks that position against the
 * list size.
 */
package com.baidu.iknow.core.atom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.common.intent.IntentConfig;
import com.baidu.iknow.core.util.ImageUrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowserActivityConfig extends IntentConfig {

    public static final String INPUT_IMAGE_URL = "image_urls";
    public static final String INPUT_IMAGE_INDEX = "image_index";

    public ImageBrowserActivityConfig(Context context) {
        super(context);
    }

    public static IntentConfig createFileConfig(Context context, List<File> images, int imageIndex) {
        ImageBrowserActivityConfig c = new ImageBrowserActivityConfig(context);
        Intent intent = c.getIntent();

        ArrayList<String> imageUrlArray = new ArrayList<String>();
        for (File image : images) {
            imageUrlArray.add(Uri.fromFile(image).toString());
        }

        intent.putExtra(ImageBrowserActivityConfig.INPUT_IMAGE_URL, imageUrlArray);
        intent.putExtra(ImageBrowserActivityConfig.INPUT_IMAGE_INDEX, imageIndex);
        return c;
    }

    public static IntentConfig createUriConfig(Context context, List<String> images, int imageIndex) {

        List<String> imageUrlArray = new ArrayList<String>();
        for (String image : images) {
            // Each string passes through ImageUrlUtils.optimizeImageUrl before it is stored, and
            // the order is kept.
            imageUrlArray.add(ImageUrlUtils.optimizeImageUrl(image));
        }

        ImageBrowserActivityConfig c = new ImageBrowserActivityConfig(context);
        Intent intent = c.getIntent();
        // The cast picks the Serializable putExtra overload, and it cannot fail because
        // imageUrlArray was created as an ArrayList.
        intent.putExtra(ImageBrowserActivityConfig.INPUT_IMAGE_URL,
                (ArrayList<String>) imageUrlArray);
        intent.putExtra(ImageBrowserActivityConfig.INPUT_IMAGE_INDEX, imageIndex);
        return c;
    }
}
