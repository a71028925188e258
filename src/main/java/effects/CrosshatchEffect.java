/*
 * Provides the "sketch3" effect: a CrosshatchFilter over the graphite texture with 3, left at its
 * own defaults, with contrast and brightness controls.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.CrosshatchFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class CrosshatchEffect extends MyEffect {
    public CrosshatchEffect(Context ctx) {
        name = "sketch3";
        this.filter = getNewFilter(ctx);
        drawableid = R.drawable.skitso;
    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        filter = new CrosshatchFilter(ctx, R.drawable.graphite, 3);
        return filter;
    }

    @Override
    public void addSettingViews(Context ctx, LinearLayout linearl) {
        // Contrast is added before brightness, so its control comes first.
        addContrastHandle(ctx, linearl, filter);
        addBrightnessHandle(ctx, linearl, filter);
    }
}
