/*
 * Keeps decoded bitmaps in memory keyed by an int id, and offers one shared instance through
 * getCache, which creates it on first call; instances made with the public constructor get their
 * own map.
 */
package com.drasarex.cartoonphotoeditor.utils;

import android.graphics.Bitmap;

import java.util.HashMap;

public class TextureCache {

    private HashMap<Integer, Bitmap> mMemoryCache;
    private static TextureCache cache = null;

    public TextureCache() {
        if (mMemoryCache == null) {
            mMemoryCache = new HashMap<Integer, Bitmap>();

        }
    }

    public static TextureCache getCache() {
        if (cache == null) {
            cache = new TextureCache();
        }

        return cache;
    }

    /**
     * A key that already maps to a bitmap keeps its first bitmap, and later adds for that key are
     * ignored.
     */
    public void addBitmapToMemoryCache(int key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(int key) {
        return mMemoryCache.get(key);
    }
}
