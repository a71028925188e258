/*
 * Stamp effect: a StampFilter created from the context, exposing only a contrast slider with a 0
 * to 10 range.
 */
package effects;

import android.content.Context;
import android.widget.LinearLayout;

import com.drasarex.cartoonphotoeditor.R;

import filters.StampFilter;

import project.android.imageprocessing.filter.BasicFilter;

public class StampEffect extends MyEffect {

	public StampEffect(Context ctx) {
		
		super();
		name = "stamp";
		filter = getNewFilter(ctx);
		drawableid = R.drawable.stamp;
	}

	@Override
	public BasicFilter getNewFilter(Context ctx) {
		// Kept in the field so addSettingViews binds the contrast slider to this filter.
		filter = new StampFilter(ctx);
		return filter;
	}

	@Override
	public void addSettingViews(final Context ctx, LinearLayout linearl) {
		addContrastHandle(ctx, linearl, filter);

	}

}
