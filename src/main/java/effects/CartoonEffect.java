/*
 * Provides the plain "cartoon" effect: a MyCartoonFilter built with false, with saturation, levels
 * and brightness controls.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.MyCartoonFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class CartoonEffect extends MyEffect {
    public CartoonEffect() {
        name = "cartoon";
        // The constructor takes no Context, so the first filter is built with a null Context; a
        // Context passed to a later getNewFilter call goes straight to the filter.
        this.filter = getNewFilter(null);
        drawableid = R.drawable.cartoon;
    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        filter = new MyCartoonFilter(ctx, false);
        return filter;
    }


    @Override
    public void addSettingViews(Context ctx, LinearLayout linearl) {
        addSaturationHandle(ctx, linearl, filter);
        addLevelsHandle(ctx, linearl, filter);
        addBrightnessHandle(ctx, linearl, filter);
    }
}
