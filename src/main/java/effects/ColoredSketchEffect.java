/*
 * Provides the "sketch2" effect: a GenericSketchFilter over the sketch1 texture in NORMAL mode,
 * with saturation, contrast and brightness controls.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.GenericSketchFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class ColoredSketchEffect extends MyEffect {
    public ColoredSketchEffect(Context ctx) {
        name = "sketch2";
        this.filter = getNewFilter(ctx);
        drawableid = R.drawable.colsketch;
    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        // No parameters are preset, so the filter starts from its own defaults.
        filter = new GenericSketchFilter(ctx, R.drawable.sketch1, 1, NORMAL, false);
        return filter;
    }

    @Override
    public void addSettingViews(Context ctx, LinearLayout linearl) {
        addSaturationHandle(ctx, linearl, filter);
        addContrastHandle(ctx, linearl, filter);
        addBrightnessHandle(ctx, linearl, filter);
    }
}
