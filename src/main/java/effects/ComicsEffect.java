/*
 * Provides the comics effect: a ComicsFilter built from the Context alone, with contrast and
 * brightness controls.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.ComicsFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class ComicsEffect extends MyEffect {
    public ComicsEffect(Context ctx) {
        name = "comics";
        this.filter = getNewFilter(ctx);
        drawableid = R.drawable.comics;
    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        filter = new ComicsFilter(ctx);
        return filter;
    }

    @Override
    public void addSettingViews(Context ctx, LinearLayout linearl) {
        // Contrast is added before brightness, so its control comes first.
        addContrastHandle(ctx, linearl, filter);
        addBrightnessHandle(ctx, linearl, filter);
    }
}
