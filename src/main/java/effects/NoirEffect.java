/*
 * Noir effect: a NoirFilter created from the context, with contrast and brightness sliders that
 * read their start values from it.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.NoirFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class NoirEffect extends MyEffect {

	public NoirEffect(Context ctx) {
		super();
		name = "noir";
		filter = getNewFilter(ctx);
		drawableid = R.drawable.noir;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		// Overwrites the field, so the filter reported by getFilter is the one most recently
		// created.
		filter = new NoirFilter(ctx);
		return filter;
	}

	@Override
	public void addSettingViews(final Context ctx, LinearLayout linearl) {
	
		addContrastHandle(ctx, linearl, filter);
		addBrightnessHandle(ctx, linearl, filter);
	}

}
