package com.drasarex.cartoonphotoeditor;

/**
 * A class indicating if this is a debug version.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
