package com.drasarex.cartoonphotoeditor;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Offers the pro version by opening its store page.
 */
public class ProPrompt {
    private static final String PRO_PACKAGE = "com.drasarex.cartoonphotoeditorpro";

    public static void proClick(Context ctx) {
        // Opens the pro package's page in whichever app handles market: links.
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + PRO_PACKAGE)));
    }
}
