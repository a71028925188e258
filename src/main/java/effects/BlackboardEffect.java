/*
 * Provides the chalkboard effect: a BlackboardFilter built with the board texture and 2, preset to
 * a BRIGHTNESS of 7.0, with contrast and brightness controls.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.BlackboardFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class BlackboardEffect extends MyEffect {
    public BlackboardEffect(Context ctx) {
        name = "blackboard";
        this.filter = getNewFilter(ctx);
        drawableid = R.drawable.chalk_icon;
    }

    @Override
    public BasicFilter getNewFilter(Context ctx) {
        filter = new BlackboardFilter(ctx, R.drawable.board, 2);
        // The preset is applied each time a filter is made, so replacement filters start at the
        // same brightness.
        filter.setParameter(BRIGHTNESS, 7.0f);
        return filter;
    }

    @Override
    public void addSettingViews(Context ctx, LinearLayout linearl) {
        // Contrast is added before brightness, so its control comes first.
        addContrastHandle(ctx, linearl, filter);
        addBrightnessHandle(ctx, linearl, filter);
    }
}
