/*
 * Provides the "sketch" effect: a FourCartoonFilter over the sketch1 texture with 4, with
 * contrast, levels, saturation and brightness controls.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.FourCartoonFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class FourCartoonEffect2 extends MyEffect {
    public FourCartoonEffect2(Context ctx) {
        name = "sketch";
        this.filter = getNewFilter(ctx);
        drawableid = R.drawable.soft;
    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        filter = new FourCartoonFilter(ctx, R.drawable.sketch1, 4);
        // LEVELS is preset to 6.0 on each new filter, so every replacement starts from the same
        // level count before the levels control changes it.
        filter.setParameter(LEVELS, 6.0f);
        return filter;
    }

    @Override
    public void addSettingViews(Context ctx, LinearLayout linearl) {
        addContrastHandle(ctx, linearl, filter);
        addLevelsHandle(ctx, linearl, filter);
        addSaturationHandle(ctx, linearl, filter);
        addBrightnessHandle(ctx, linearl, filter);
    }
}
