package com.drasarex.cartoonphotoeditor;

import android.graphics.Bitmap;
import android.net.Uri;

public interface IImage {
    /**
     * Thumbnails target a 320 side and are capped at 512×384 = 196,608 pixels. Mini thumbnails
     * target 96 and are capped at 128×128 = 16,384 pixels.
     */
    public static final int THUMBNAIL_TARGET_SIZE = 320;
    public static final int THUMBNAIL_MAX_NUM_PIXELS = 512 * 384;
    public static final int MINI_THUMB_TARGET_SIZE = 96;
    public static final int MINI_THUMB_MAX_NUM_PIXELS = 128 * 128;
    public static final boolean ROTATE_AS_NEEDED = true;
    public static final boolean NO_ROTATE = false;
    /**
     * Marks a dimension that has no limit.
     */
    static final int UNCONSTRAINED = -1;


    /**
     * Gets the URI for the full sized version of this image.
     */
    public Uri fullSizeImageUri();

    /**
     * Returns the mini thumbnail bitmap.
     */
    public Bitmap miniThumbBitmap();

    /**
     * Returns the Date Taken time for the image.
     */
    public long getDateTaken();
}
