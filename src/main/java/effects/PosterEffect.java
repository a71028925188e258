/*
 * Poster effect, named crazy: a PosterFilter preset to saturation 6 and brightness 5, with levels,
 * contrast, saturation and brightness sliders in that order.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.PosterFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class PosterEffect extends MyEffect {

	public PosterEffect(Context ctx) {
		super();
		name = "crazy";
		filter = getNewFilter(ctx);
		drawableid = R.drawable.crazy;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		filter = new PosterFilter(ctx);
		// These presets become the sliders' starting positions: saturation 6 of 20, brightness 5
		// of 10.
		filter.setParameter(SATURATION, 6);
		filter.setParameter(BRIGHTNESS, 5);
		return filter;
	}

	@Override
	public void addSettingViews(final Context ctx, LinearLayout linearl) {
		addLevelsHandle(ctx, linearl, filter);
		addContrastHandle(ctx, linearl, filter);
	
		addSaturationHandle(ctx, linearl, filter);
		addBrightnessHandle(ctx, linearl, filter);
	}

}
