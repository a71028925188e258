/*
 * Resolves a gallery folder under the public Pictures directory, or under the external storage
 * root on versions before FROYO or when that lookup returns null. It creates the folder if absent
 * and keeps it in the static GALLERY_FOLDER. createFolders must run before the name builders,
 * which return null while that folder is unset or missing. Names come from the current time in
 * milliseconds, so two calls in the same millisecond give the same path.
 */
package com.drasarex.cartoonphotoeditor;

import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * Creates the app's gallery folder and builds the names of new photo and
 * video files inside it.
 */
public class FileUtils {
    private static final String FOLDER_NAME = "Cartoon_Photo";

    /**
     * Null until createFolders runs.
     */
    public static File GALLERY_FOLDER = null;

    public static void createFolders() {

        File picturesFolder = null;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
            picturesFolder = Environment.getExternalStorageDirectory();
        else
            picturesFolder = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (picturesFolder == null)
            picturesFolder = Environment.getExternalStorageDirectory();

        GALLERY_FOLDER = new File(picturesFolder, FOLDER_NAME);

        if (!GALLERY_FOLDER.exists()) {
            // The result of mkdirs is not checked here; the exists() test in the name builders
            // catches a folder that could not be made.
            GALLERY_FOLDER.mkdirs();
        } else {
            GALLERY_FOLDER.list();
            System.out.println();
        }
        System.out.println();
    }

    private boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();

        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static String getNextFileName() {
        if (GALLERY_FOLDER != null && GALLERY_FOLDER.exists()) {
            File image = new File(GALLERY_FOLDER, "cartoon"
                    + System.currentTimeMillis() + ".jpg");
            // Save a file: path for use with ACTION_VIEW intents
            return image.getAbsolutePath();
        }

        return null;
    }

    public static String getNextVideoFile() {
        if (GALLERY_FOLDER != null && GALLERY_FOLDER.exists()) {
            File video = new File(GALLERY_FOLDER, "sketch"
                    + System.currentTimeMillis() + ".mp4");
            // Save a file: path for use with ACTION_VIEW intents
            return video.getAbsolutePath();
        }
        return null;
    }

}
