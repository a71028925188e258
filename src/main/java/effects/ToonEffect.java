/*
 * Toon effect: a GlamourCartoonFilter with saturation, levels and brightness sliders.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.GlamourCartoonFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class ToonEffect extends MyEffect {

	public ToonEffect(Context ctx) {
		// super() is not written but Java still runs the no-argument MyEffect constructor first.
		name = "toon";
		filter = getNewFilter(ctx);
		drawableid = R.drawable.toon;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		filter = new GlamourCartoonFilter();
		return filter;
	}

	@Override
	public void addSettingViews(final Context ctx, LinearLayout linearl) {
		// Saturation spans 0 to 20, levels and brightness 0 to 10.
		addSaturationHandle(ctx, linearl, filter);
		addLevelsHandle(ctx, linearl, filter);
		addBrightnessHandle(ctx, linearl, filter);
	}

}
