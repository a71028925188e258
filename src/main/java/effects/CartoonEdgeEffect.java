/*
 * Provides the "cartoon+" effect: a MyCartoonFilter built with true, unlike the plain cartoon
 * effect, which passes false, with saturation, levels and brightness controls.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.MyCartoonFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class CartoonEdgeEffect extends MyEffect {
    public CartoonEdgeEffect(Context ctx) {
        name = "cartoon+";
        this.filter = getNewFilter(ctx);
        drawableid = R.drawable.cartoonplus;
    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        filter = new MyCartoonFilter(ctx, true);
        return filter;
    }


    @Override
    public void addSettingViews(Context ctx, LinearLayout linearl) {
        // Saturation comes first and brightness last in the settings panel.
        addSaturationHandle(ctx, linearl, filter);
        addLevelsHandle(ctx, linearl, filter);
        addBrightnessHandle(ctx, linearl, filter);
    }
}
