/*
 * Provides the "canvas2" effect: a ColoredCrosshatchFilter over the paint2 texture with 1, left at
 * its own defaults, with saturation, contrast and brightness controls.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.ColoredCrosshatchFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class CanvasEffect2 extends MyEffect {
    public CanvasEffect2(Context ctx) {
        name = "canvas2";
        this.filter = getNewFilter(ctx);
        drawableid = R.drawable.canvas2;

    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        filter = new ColoredCrosshatchFilter(ctx, R.drawable.paint2, 1);

        return filter;
    }

    @Override
    public void addSettingViews(Context ctx, LinearLayout linearl) {
        // The helpers are called in this order, so their controls appear saturation first,
        // brightness last.
        addSaturationHandle(ctx, linearl, filter);
        addContrastHandle(ctx, linearl, filter);
        addBrightnessHandle(ctx, linearl, filter);
    }
}
