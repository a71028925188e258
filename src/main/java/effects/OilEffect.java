/*
 * Oil effect: an OilFilter preset to a saturation of 8, with contrast, saturation and brightness
 * sliders.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.OilFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class OilEffect extends MyEffect {

	public OilEffect(Context ctx) {
		super();
		name = "oil";
		filter = getNewFilter(ctx);
		drawableid = R.drawable.oil;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		filter = new OilFilter();
		// Set before any slider exists, so the saturation slider opens at 8 of its 20 steps.
		filter.setParameter(SATURATION, 8);
		return filter;
	}

	@Override
	public void addSettingViews(final Context ctx, LinearLayout linearl) {
		addContrastHandle(ctx, linearl, filter);
		addSaturationHandle(ctx, linearl, filter);
		addBrightnessHandle(ctx, linearl, filter);
	}

}
