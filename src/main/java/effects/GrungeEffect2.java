/*
 * Grunge2 effect: an AdjustableLineSketchFilter textured with the grunge drawable, with contrast
 * and brightness sliders.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.AdjustableLineSketchFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class GrungeEffect2 extends MyEffect {

	public GrungeEffect2(Context ctx) {
		super();
		name = "grunge2";
		filter = getNewFilter(ctx);
		drawableid = R.drawable.grunge2;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		// Also stores the filter in the field, so the sliders from addSettingViews act on this
		// same instance.
		filter = new AdjustableLineSketchFilter(ctx, R.drawable.grunge);
		return filter;
	}

	@Override
	public void addSettingViews(final Context ctx, LinearLayout linearl) {
		addContrastHandle(ctx, linearl, filter);
		addBrightnessHandle(ctx, linearl, filter);
	}

}
