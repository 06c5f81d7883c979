// Stand-in for G&D's HCE library path holder: keeps the folder its native library would load from.
package com.gieseckedevrient.android;

public final class HceLibraryPath {
    private static final HceLibraryPath INSTANCE = new HceLibraryPath();
    private String libPath;

    private HceLibraryPath() {
    }

    public static HceLibraryPath getInstanse() {
        return INSTANCE;
    }

    public void setLibPath(String path) {
        this.libPath = path;
    }

    public String getLibPath() {
        return libPath;
    }
}
