/*
 * Provides the coal effect: a GenericSketchFilter over the coal texture in NOBLACK mode, preset to
 * a CONTRAST of 7.0 and a SATURATION of 0.0.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.GenericSketchFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class CoalEffect extends MyEffect {
    public CoalEffect(Context ctx) {
        name = "coal";
        this.filter = getNewFilter(ctx);
        drawableid = R.drawable.coal_icon;
    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        filter = new GenericSketchFilter(ctx, R.drawable.coal, 1, NOBLACK, false);
        filter.setParameter(CONTRAST, 7.0f);
        filter.setParameter(SATURATION, 0.0f);

        return filter;
    }

    @Override
    public void addSettingViews(Context ctx, LinearLayout linearl) {
        // No saturation control is offered, so saturation keeps its preset of 0.0 from this panel.
        addContrastHandle(ctx, linearl, filter);
        addBrightnessHandle(ctx, linearl, filter);
    }
}
