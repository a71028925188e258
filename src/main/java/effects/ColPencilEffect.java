/*
 * Provides the "color pencil" effect: a MildColoredPencilFilter that takes no texture or Context,
 * with one brightness control.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.MildColoredPencilFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class ColPencilEffect extends MyEffect {
    public ColPencilEffect(Context ctx) {
        name = "color pencil";
        this.filter = getNewFilter(ctx);
        drawableid = R.drawable.colpencil;
    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        // The Context is not used, so any Context, null included, gives the same filter.
        filter = new MildColoredPencilFilter();
        return filter;
    }

    @Override
    public void addSettingViews(Context ctx, LinearLayout linearl) {
        addBrightnessHandle(ctx, linearl, filter);
    }
}
