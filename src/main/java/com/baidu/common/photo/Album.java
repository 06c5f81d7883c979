/*
 * PhotoLoader creates an album with its first, newest image as the cover and calls addPhoto once
 * per image, the cover included.
 */
package com.baidu.common.photo;

/** One folder of images on the device: its name, how many images, and the newest as cover. */
public class Album {

    private final String name;
    private final String coverPath;
    private int photoCount;

    public Album(String name, String coverPath) {
        this.name = name;
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    void addPhoto() {
        photoCount++;
    }

    public String getCoverUri() {
        return "file://" + coverPath;
    }
}
