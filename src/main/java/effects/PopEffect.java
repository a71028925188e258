/*
 * Pop effect: a PopFilter with saturation, contrast and brightness sliders.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.PopFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class PopEffect extends MyEffect {

	public PopEffect() {
		super();
		name = "pop";
		// The constructor takes no context, so the PopFilter is created with a null context;
		// getNewFilter can be called again with a real one.
		filter = getNewFilter(null);
		drawableid = R.drawable.pop;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		filter = new PopFilter(ctx);
		return filter;
	}

	@Override
	public void addSettingViews(final Context ctx, LinearLayout linearl) {
		addSaturationHandle(ctx, linearl, filter);
		addContrastHandle(ctx, linearl, filter);
		addBrightnessHandle(ctx, linearl, filter);
	}

}
