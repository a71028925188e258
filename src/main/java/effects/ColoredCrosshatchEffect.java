/*
 * Provides the "sketch4" effect: a GenericSketchFilter over the pencil texture in NOBLACK mode,
 * preset to SATURATION 0.0, CONTRAST 7.0 and BRIGHTNESS 8.0.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.GenericSketchFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class ColoredCrosshatchEffect extends MyEffect {
    public ColoredCrosshatchEffect(Context ctx) {
        name = "sketch4";
        this.filter = getNewFilter(ctx);
        drawableid = R.drawable.colsketch2;
    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        filter = new GenericSketchFilter(ctx, R.drawable.pencil, 1, NOBLACK, false);
        // These presets are set again on each new filter, so every replacement starts from the
        // same values.
        filter.setParameter(SATURATION, 0.0f);
        filter.setParameter(CONTRAST, 7.0f);
        filter.setParameter(BRIGHTNESS, 8.0f);
        return filter;
    }

    @Override
    public void addSettingViews(Context ctx, LinearLayout linearl) {
        addContrastHandle(ctx, linearl, filter);
        // Unlike the coal effect this one offers a saturation control, so saturation starts at 0.0
        // but can be raised.
        addSaturationHandle(ctx, linearl, filter);
        addBrightnessHandle(ctx, linearl, filter);
    }
}
