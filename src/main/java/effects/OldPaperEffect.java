/*
 * Old-paper effect: a SepiaSketchFilter built from the paper drawable and the value 4, with
 * contrast and brightness sliders.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.SepiaSketchFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class OldPaperEffect extends MyEffect {

	public OldPaperEffect(Context ctx) {
		super();
		name = "lively";
		filter = getNewFilter(ctx);
		drawableid = R.drawable.paper_icon;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		// Recreating the filter does not rebuild existing sliders; they keep writing to the
		// instance they were built with.
		filter = new SepiaSketchFilter(ctx, R.drawable.paper,4);
		return filter;
	}

	@Override
	public void addSettingViews(final Context ctx, LinearLayout linearl) {
		addContrastHandle(ctx, linearl, filter);
		addBrightnessHandle(ctx, linearl, filter);
	}

}
