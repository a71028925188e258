package com.drasarex.cartoonphotoeditor.utils;

import android.graphics.Point;

public class VideoUtils {

    /**
     * This function finds a suitable resolution for recording from a given camera preview aspect
     * ratio
     *
     * @param width  - width of camera preview
     * @param height - height of camera preview
     * @param hd     - whether to use HD recording
     */
    public static Point getResolution(float width, float height, boolean hd) {
        // Aspect is width over height, so a portrait preview gives a value below 1.
        float aspect = width / height;
        // An aspect within 0.05 of a standard ratio counts as that ratio, e.g. 1000x560 gives
        // 1.786, within 0.05 of 16:9 (1.778).
        final float THRESH = 0.05f;
        Point p = new Point();
        if (hd) {
            if (Math.abs(aspect - (4.0f / 3.0f)) < THRESH) {
                p.x = 960;
                p.y = 720;
            } else if (Math.abs(aspect - (3.0f / 4.0f)) < THRESH) {
                p.x = 720;
                p.y = 960;
            } else if (Math.abs(aspect - (16.0f / 9.0f)) < THRESH) {
                p.x = 1280;
                p.y = 720;
            } else if (Math.abs(aspect - (9.0f / 16.0f)) < THRESH) {
                p.x = 720;
                p.y = 1280;
            } else {
                p.x = (int) width;
                p.y = (int) height;
            }
        } else {
            if (Math.abs(aspect - (4.0f / 3.0f)) < THRESH) {
                p.x = 640;
                p.y = 480;
            } else if (Math.abs(aspect - (3.0f / 4.0f)) < THRESH) {
                p.x = 480;
                p.y = 640;
            } else if (Math.abs(aspect - (16.0f / 9.0f)) < THRESH) {
                // 848 rather than 853 keeps the width a multiple of 16 while staying close to 16:9
                // at 480 lines.
                p.x = 848;
                p.y = 480;
            } else if (Math.abs(aspect - (9.0f / 16.0f)) < THRESH) {
                p.x = 480;
                p.y = 848;
            } else {
                p.x = (int) width;
                p.y = (int) height;
            }
        }
        return p;
    }
}
