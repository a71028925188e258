package com.drasarex.cartoonphotoeditor;

import android.graphics.PointF;

/**
 * A detected face in texture space: centre (0..1, y up) and size (eye distance as a fraction of
 * the image width); gives the distortion centre, strength and radius for it.
 */
public class FaceDetails {
    private final PointF center;
    private final float size;

    public FaceDetails(float x, float y, float size) {
        center = new PointF(x, y);
        this.size = size;
    }

    public PointF getCenter() {
        return center;
    }

    /** Small faces get a gentler distortion, big ones up to 0.5. */
    public float getStrength() {
        // For example, size 0.1 gives strength 0.3, and any size of 0.3 or more gives 0.5.
        return Math.min(0.5f, 0.2f + size);
    }

    /** About half a face width: 1.5 eye distances. */
    public float getRadius() {
        // For example, size 0.2 gives radius 0.3, in the same width-fraction units.
        return 1.5f * size;
    }
}
