/*
 * Decides on each launch whether to ask for a rating, keeping all its state in a private
 * preferences file. A launch adds one to the stored count and records the first-launch time only
 * once. The dialog appears only when both the count and the elapsed time reach their thresholds.
 * Its buttons write back to the same file: "Rate" and "Never" set the flag that makes every later
 * call return at once, while "Later" restarts both counters.
 */
package com.drasarex.cartoonphotoeditor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts launches and days since the first one; past both thresholds asks the user to rate the app.
 */
public class AppRater {
    /**
     * Counted from the stored first-launch time, which "Later" moves to the moment it is pressed.
     */
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    public static void app_launched(final Context ctx) {
        final SharedPreferences prefs = ctx.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) return;

        // A missing count reads as 0, so the very first launch stores 1.
        long launches = prefs.getLong("launch_count", 0) + 1;
        long first = prefs.getLong("date_firstlaunch", 0);
        // 0 means no start time is stored yet, so this launch's time becomes the start; it is
        // written below, and later launches keep it.
        if (first == 0) first = System.currentTimeMillis();
        prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", first).commit();

        // Both thresholds must be met: the 7th launch on day 2 returns here, and so does the 20th
        // launch within 3 days. The 24L keeps the millisecond product in long arithmetic (3 days =
        // 259,200,000 ms). Nothing is reset when the dialog shows, so dismissing it without a
        // button brings it back on the next launch.
        if (launches < LAUNCHES_UNTIL_PROMPT
                || System.currentTimeMillis() < first + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000)
            return;

        new AlertDialog.Builder(ctx)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is stored before the store page opens, so the prompt never
                        // appears again.
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                        ctx.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + ctx.getPackageName())));
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Both counters restart, so the next prompt needs another 7 launches and
                        // another 3 days counted from now.
                        prefs.edit().putLong("launch_count", 0)
                                .putLong("date_firstlaunch", System.currentTimeMillis()).commit();
                    }
                })
                .setNegativeButton("Never", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean("dontshowagain", true).commit();
                    }
                })
                .show();
    }
}
