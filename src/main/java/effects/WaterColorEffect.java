/*
 * Watercolor effect: a WaterColorFilter created from the context, with contrast and saturation
 * sliders.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.WaterColorFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class WaterColorEffect extends MyEffect {

	public WaterColorEffect(Context ctx) {
		super();
		name = "watercolor";
		filter = getNewFilter(ctx);
		drawableid = R.drawable.aqua;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		filter = new WaterColorFilter(ctx);
		return filter;
	}

	@Override
	public void addSettingViews(final Context ctx, LinearLayout linearl) {
		addContrastHandle(ctx, linearl, filter);
		// The saturation row goes below contrast and has twice the range, 0 to 20 against 0 to 10.
		addSaturationHandle(ctx, linearl, filter);
	}

}
