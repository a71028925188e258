/*
 * Provides the "bold" effect: a FourCartoonFilter over the chalk texture with 8, left at its own
 * defaults.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.FourCartoonFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class FourCartoonEffect extends MyEffect {
    public FourCartoonEffect(Context ctx) {
        name = "bold";
        this.filter = getNewFilter(ctx);
        drawableid = R.drawable.bold_icon;
    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        filter = new FourCartoonFilter(ctx, R.drawable.chalk, 8);
        return filter;
    }

    @Override
    public void addSettingViews(Context ctx, LinearLayout linearl) {
        // The four helpers are called in this order, so their controls run contrast, levels,
        // saturation, brightness.
        addContrastHandle(ctx, linearl, filter);
        addLevelsHandle(ctx, linearl, filter);
        addSaturationHandle(ctx, linearl, filter);
        addBrightnessHandle(ctx, linearl, filter);
    }
}
