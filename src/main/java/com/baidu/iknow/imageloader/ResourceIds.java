/*
 * Holds fixed integer resource identifiers for the image loader: an identifier array named
 * CustomImageView with named positions into it, and one drawable identifier.
 */
package com.baidu.iknow.imageloader;

public final class ResourceIds {
    public static final class Styleable {
        /**
         * Each CustomImageView_ constant below is a position in this 11-element array; the
         * positions 0 through 10 each appear exactly once.
         */
        public static final int[] CustomImageView = { 0x7f0100f7, 0x7f0100f8,
            0x7f0100f9, 0x7f0100fa, 0x7f0100fb, 0x7f0100fc, 0x7f0100fd,
            0x7f0100fe, 0x7f0100ff, 0x7f010100, 0x7f010101 };

        public static final int CustomImageView_civ_adjustContentBounds = 8;

        public static final int CustomImageView_civ_alpha = 6;

        public static final int CustomImageView_civ_borderColor = 3;

        public static final int CustomImageView_civ_borderSurroundContent = 4;

        public static final int CustomImageView_civ_borderWidth = 2;

        public static final int CustomImageView_civ_drawerType = 7;

        public static final int CustomImageView_civ_hasBorder = 1;

        public static final int CustomImageView_civ_isNight = 5;

        public static final int CustomImageView_civ_maxHeight = 9;

        public static final int CustomImageView_civ_maxWidth = 10;

        public static final int CustomImageView_civ_radius = 0;
    }
    
    public static final class Drawable2 {
        public static final int ic_default_picture = 0x7f020237;
    }
}
