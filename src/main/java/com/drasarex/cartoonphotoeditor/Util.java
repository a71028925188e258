package com.drasarex.cartoonphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Surface;

/**
 * Display rotation and Uri helpers.
 */
public class Util {

    /** The display's rotation in degrees: 0, 90, 180 or 270. */
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90: return 90;
            case Surface.ROTATION_180: return 180;
            case Surface.ROTATION_270: return 270;
            // ROTATION_0 and any other value give 0.
            default: return 0;
        }
    }

    /** The file path of a content Uri (its media store DATA column) or of a file Uri. */
    public static String getRealPath(Uri uri, Context context) {
        // Any Uri that is not a content Uri, file Uris included, gives its path part unchanged.
        if (!"content".equals(uri.getScheme()))
            return uri.getPath();
        String path = null;
        // Gives null when the query returns no cursor or no row; the DATA value itself may also be
        // null.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            // Only the first row is read.
            if (cursor.moveToFirst())
                path = cursor.getString(0);
            cursor.close();
        }
        return path;
    }
}
