/*
 * Ink effect: an InkFilter built from the ink drawable, with contrast and brightness sliders bound
 * to it.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.InkFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class InkEffect extends MyEffect {

	public InkEffect(Context ctx) {
		super();
		name = "ink";
		filter = getNewFilter(ctx);
		drawableid = R.drawable.ink_icon;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		// Replaces the field too; sliders built earlier stay bound to the filter they were given.
		filter = new InkFilter(ctx, R.drawable.ink,1);
		return filter;
	}

	@Override
	public void addSettingViews(final Context ctx, LinearLayout linearl) {
		addContrastHandle(ctx, linearl, filter);
		addBrightnessHandle(ctx, linearl, filter);
	}

}
