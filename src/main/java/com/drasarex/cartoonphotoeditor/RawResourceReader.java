/*
 * Loads the whole of a raw resource as one UTF-8 string, or "" when the resource is empty.
 */
package com.drasarex.cartoonphotoeditor;

import android.content.Context;

import java.util.Scanner;

/**
 * Reads a raw resource (e.g. a shader) as text.
 */
public class RawResourceReader {

    public static String readTextFileFromRawResource(Context context, int resId) {
        // The \A delimiter matches only at the start of input, so next() returns the entire stream
        // as a single token.
        Scanner scanner = new Scanner(context.getResources().openRawResource(resId), "UTF-8").useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return text;
    }
}
