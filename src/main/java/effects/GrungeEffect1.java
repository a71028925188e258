/*
 * Provides the "grunge1" effect: a ColoredSketchFilter over the grunge texture with 1, left at its
 * own defaults, with saturation, contrast and brightness controls.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.ColoredSketchFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class GrungeEffect1 extends MyEffect {
    public GrungeEffect1(Context ctx) {
        name = "grunge1";
        this.filter = getNewFilter(ctx);
        drawableid = R.drawable.grunge1;
    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        filter = new ColoredSketchFilter(ctx, R.drawable.grunge, 1);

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
