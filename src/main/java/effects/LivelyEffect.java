/*
 * Lively effect: a GenericSketchFilter using the chalk drawable, with saturation, contrast and
 * brightness sliders stacked in that order.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.GenericSketchFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class LivelyEffect extends MyEffect {

	public LivelyEffect(Context ctx) {
		super();
		name = "lively";
		filter = getNewFilter(ctx);
		drawableid = R.drawable.lively_icon;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		// NORMAL (3) is one of the three int constants declared in MyEffect, alongside SPARSE and
		// NOBLACK.
		filter = new GenericSketchFilter(ctx, R.drawable.chalk,3,NORMAL, false);
		return filter;
	}

	@Override
	public void addSettingViews(final Context ctx, LinearLayout linearl) {
		addSaturationHandle(ctx, linearl, filter);
		addContrastHandle(ctx, linearl, filter);
		addBrightnessHandle(ctx, linearl, filter);
	}

}
